/*
 * Shows a web page whose URL arrives in the load_url extra, which Companion.startActivity sets.
 * onCreate reads the URL, configures the WebView and loads the page if a URL is present. The page
 * title becomes the action bar title, the progress bar hides when a page finishes, and the back
 * key walks the page history before closing the screen. onDestroy blanks the WebView, clears its
 * history and destroys it.
 */
package com.ai.account.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ai.account.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewActivity extends AppCompatActivity {
    private String url;
    private ProgressBar progressBar;
    public static final Companion Companion = new Companion(null);

    public Map<Integer, View> viewCache;

    public WebViewActivity() {
        viewCache = new LinkedHashMap();
    }

    /**
     * JavaScript and DOM storage are on, the wide viewport with overview mode makes pages fit the
     * screen width, and LOAD_NO_CACHE makes each load fetch from the network.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private final void setupWebView() {
        WebSettings webSettings = ((WebView) findCachedView(R.id.webView)).getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ((WebView) findCachedView(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        ((WebView) findCachedView(R.id.webView)).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null when the theme provides no action bar.
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        });
        // Replaces the client set above.
        ((WebView) findCachedView(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Null when the layout lacks progressBar; the bar is only ever hidden here.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private final void loadPage(String url) {
        ((WebView) findCachedView(R.id.webView)).loadUrl(url);
    }

    private final void setupBackButton() {
        // Closes directly without walking the WebView history, unlike the back key.
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            finish();
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_actvity);

        this.url = getIntent().getStringExtra("load_url");
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setupWebView();
        setupBackButton();
        // Without a load_url extra the WebView stays empty.
        if (url != null) {
            loadPage(url);
        }
    }

    /**
     * Loading empty content and clearing history stops the current page before the WebView is
     * destroyed; super.onDestroy runs last.
     */
    protected void onDestroy() {
        ((WebView) findCachedView(R.id.webView)).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        ((WebView) findCachedView(R.id.webView)).clearHistory();
        ((WebView) findCachedView(R.id.webView)).destroy();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page and consumes the event. Any other key, or back with
        // no history, gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !((WebView) findCachedView(R.id.webView)).canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        ((WebView) findCachedView(R.id.webView)).goBack();
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void startActivity(Context context, String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("load_url", url);
            context.startActivity(intent);
        }
    }

    // Looks a view up once and keeps it by id.
    public View findCachedView(int id) {
        // A null lookup is not cached, so an id missing from the layout is searched again on every
        // call.
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            View view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
                return view;
            }
            return null;
        }
        return cachedView;
    }
}
