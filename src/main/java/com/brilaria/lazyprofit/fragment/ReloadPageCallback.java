/*
 * Function0 passed as purchaseGood's last callback. It resets the BarrageSourceImpl goods cache
 * and reloads the fragment's built URL in its web view, if one is still set.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.data.BarrageSourceImpl;

import org.tercel.libexportedwebview.webview.TercelWebView;

public final class ReloadPageCallback extends Lambda implements Function0 {
    private final SubscriptionFragment fragment;

    public ReloadPageCallback(SubscriptionFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        reloadPage();
        return Unit.INSTANCE;
    }

    private void reloadPage() {
        BarrageSourceImpl.INSTANCE.reset();
        // Read through the static accessor; a null web view simply skips the reload.
        TercelWebView webView = SubscriptionFragment.getWebView(fragment);
        if (webView != null) {
            webView.loadUrl(fragment.getUrl());
        }
    }
}
