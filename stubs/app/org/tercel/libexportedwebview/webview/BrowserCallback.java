// Stand-in for the Tercel exported web view library (not served by any registry): the page load
// callbacks a TercelWebView hands on (those of WebViewClient).
package org.tercel.libexportedwebview.webview;

import android.webkit.WebViewClient;

public class BrowserCallback extends WebViewClient {
}
