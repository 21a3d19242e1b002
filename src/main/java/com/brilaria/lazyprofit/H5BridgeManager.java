/*
 * Holds the bridge between the host and H5 pages: a map of named handlers that pages can invoke,
 * one ActivityListener callback, and helpers that fetch the goods list and preload WebViews.
 * prefetch runs prefetchJsonData on a bolts background thread, which stores the fetched JSONArray
 * in BarrageSourceImpl for later readers. registerJsHandler creates the handler map lazily, so
 * getJsHandlers returns null until the first registration.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import bolts.Task;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.brilaria.lazyprofit.data.BarrageSourceImpl;
import com.brilaria.lazyprofit.config.HostConfig;
import com.brilaria.lazyprofit.presenter.ActivityListener;
import com.brilaria.lazyprofit.payment.PaymentRequests;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class H5BridgeManager {
    /**
     * Keyed by the function name an H5 page calls; registering the same name again replaces the
     * previous handler.
     */
    public  ConcurrentHashMap<String, Function4<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> jsHandlers;
    public ActivityListener webCallback = null;



    /**
     * Runs off the main thread when started by prefetch. Returns Unit after storing a non-null
     * goods list, null when the query returns null, and Unit again after printing any exception,
     * so a Unit result alone does not show that a list was stored.
     */
    public static final Unit prefetchJsonData() {
        Unit unit;
        try {
            PaymentRequests paymentRequests = new PaymentRequests(HostConfig.INSTANCE.getGoodsUrl(), null, null, null, null, 30, null);
            JSONArray queryGoods = paymentRequests.queryGoodsList();
            if (queryGoods != null) {
                BarrageSourceImpl.INSTANCE.setGoodJsonArray(queryGoods);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            unit = Unit.INSTANCE;
        }
        return unit;
    }



    public final ConcurrentHashMap<String, Function4<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> getJsHandlers() {
        return this.jsHandlers;
    }

    public final void prefetch() {
        Task.callInBackground(H5BridgeManager::prefetchJsonData);
    }

    public final String getH5BaseUrl() {
        return HostConfig.INSTANCE.getH5Url();
    }

    public final ActivityListener getActivityListener() {

        return this.webCallback;
    }

    public final void setWebCallback(ActivityListener webCallback) {
        Intrinsics.checkNotNullParameter(webCallback, "observer");
        this.webCallback = webCallback;
    }



    public final void registerJsHandler(String funNameBeInvokedByH5, Function4<? super Activity, ? super JSONObject, ? super IAPCommonApi.IAPCallback, ? super Function0<Unit>, Unit> block) {
        Intrinsics.checkNotNullParameter(funNameBeInvokedByH5, "funNameBeInvokedByH5");
        Intrinsics.checkNotNullParameter(block, "block");
        if (this.jsHandlers == null) {
            this.jsHandlers = new ConcurrentHashMap();
        }

        // The unchecked cast narrows the wildcard function type to the map's value type so the
        // lambda can be stored under that name.
        jsHandlers.put(funNameBeInvokedByH5, (Function4<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>) block);
    }

    public final void configureWebViews(List<? extends WebView> hideWebViews, List<String> urls) {
        Intrinsics.checkNotNullParameter(hideWebViews, "hideWebViews");
        Intrinsics.checkNotNullParameter(urls, "urls");
        int index = 0;
        // The two lists are paired by position, so a size mismatch loads nothing and returns
        // silently; two empty lists also load nothing.
        if (hideWebViews.size() != urls.size()) {
            return;
        }
        for (Object obj : hideWebViews) {
            int nextIndex = index + 1;
            // Stops iteration if the position counter has wrapped past Integer.MAX_VALUE into a
            // negative value.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            WebView webView = (WebView) obj;
            String url = urls.get(index);
            WebSettings settings = webView.getSettings();
            // Cached content is used even when stale.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // DOM storage and JavaScript are switched on before loadUrl so the page's scripts can
            // run during this first load.
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);

            webView.loadUrl(url);
            index = nextIndex;
        }
    }
}
