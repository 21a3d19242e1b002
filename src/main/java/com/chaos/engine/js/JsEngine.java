/*
 * Binds one WebView and its activity so the bridge can reach the activity and run scripts in the
 * page.
 */
package com.chaos.engine.js;

import android.app.Activity;
import android.webkit.WebView;

import com.chaos.library.engine.ChaosEngine;

/**
 * A WebView page as the bridge's engine: scripts reach it through loadUrl("javascript:...").
 */
public class JsEngine implements ChaosEngine {
    private final WebView webView;
    private final Activity activity;

    public JsEngine(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void loadUrl(String url) {
        // WebView needs this called on the thread the WebView was created on. A javascript: URL
        // runs in the current page without navigating away.
        webView.loadUrl(url);
    }
}
