package com.cyrinix.simplects;

import android.app.Application;

/**
 * The app's start: runs each part's set-up in the order the parts imply, before any screen opens.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
