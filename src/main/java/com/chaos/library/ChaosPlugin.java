/*
 * Base for plugins the page calls by name: each gets the Android context and the engine, reports
 * its version, and handles an action with JSON arguments.
 */
package com.chaos.library;

import android.content.Context;

import com.chaos.library.engine.ChaosEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native plugin the page calls by its registered name. exec may answer at once (its return value
 * goes back to the page's call) and later through the CallbackContext.
 */
public abstract class ChaosPlugin {
    protected final Context context;
    protected final ChaosEngine engine;

    public ChaosPlugin(Context context, ChaosEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public abstract String getVersion();

    /**
     * The returned string is the immediate answer; later results for the same call go through
     * callbackContext. A JSONException from reading args leaves this method.
     */
    public abstract String exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException;
}
