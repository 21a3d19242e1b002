/*
 * Gives native code the activity that hosts the page and a way to load a URL into it.
 */
package com.chaos.library.engine;

import android.app.Activity;

/**
 * The page side of the bridge: where native results and notifications are delivered.
 */
public interface ChaosEngine {
    Activity getActivity();

    void loadUrl(String url);
}
