// Stand-in for the Flutter engine (io.flutter, a host no registry here serves): the members the app calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
