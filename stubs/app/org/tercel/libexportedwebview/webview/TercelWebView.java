// Stand-in for the Tercel exported web view library (not served by any registry): a WebView whose
// page callbacks go to one BrowserCallback, with the members the VIP pages call.
package org.tercel.libexportedwebview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TercelWebView extends WebView {
    private WebViewClient client = new WebViewClient();
    private final WebChromeClient chromeClient = new WebChromeClient();

    public TercelWebView(Context context) {
        this(context, null);
    }

    public TercelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(client);
        setWebChromeClient(chromeClient);
    }

    /** The page's load callbacks go to callback from now on (null: to none). */
    public void setBrowserCallback(BrowserCallback callback) {
        client = callback != null ? callback : new WebViewClient();
        setWebViewClient(client);
    }

    public WebViewClient getTercelWebViewCient() {
        return client;
    }

    public WebChromeClient getTercelWebChromeClient() {
        return chromeClient;
    }

    public void release() {
        stopLoading();
        destroy();
    }
}
