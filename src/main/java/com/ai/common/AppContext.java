/*
 * Keeps one process-wide Context and one result callback in static fields, reached through the
 * INSTANCE singleton. The first init call with a non-null context stores its application context,
 * or the context itself when that is null. Every later init call is ignored.
 */
package com.ai.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

@SuppressLint("StaticFieldLeak")
public final class AppContext {
    public interface ResultCallback {
        void onResult(int resultCode, Bundle data);
    }
    public static final AppContext INSTANCE = new AppContext();
    private AppContext(){
    }

    private static Context appContext = null;
    private static ResultCallback resultCallback = null;
    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }
    public ResultCallback getResultCallback() {
        return resultCallback;
    }
    public void init(Context context) {
        // The first successful init wins, so a later call can never replace the stored context.
        if(appContext != null) return;
        if(context == null) return;;
        if(context.getApplicationContext() == null) {
            appContext = context;
        }
        else {
            appContext = context.getApplicationContext();
        }
    }
}
