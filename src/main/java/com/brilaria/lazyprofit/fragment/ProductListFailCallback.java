/*
 * Failure half of the loadGoods pair created in godsList. It answers the page's JS callback with a
 * failed IAPResult, then reports request_product_list with the time elapsed since the request
 * began.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.analytics.PayShowEvent;
import com.brilaria.lazyprofit.config.HostConfig;

public final class ProductListFailCallback extends Lambda implements Function1 {
    private final IAPCommonApi.IAPCallback callback;
    private final long startTime;

    public ProductListFailCallback(IAPCommonApi.IAPCallback callback, long startTime) {
        super(1);
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public Unit invoke(Object one) {
        onListFail((String) one);
        return Unit.INSTANCE;
    }

    private void onListFail(String failMessage) {
        // A null message becomes an empty string for the JS result, while the event below still
        // records the raw value, which may be null.
        callback.onResult(IAPResult.fail(failMessage == null ? "" : failMessage));

        PayShowEvent event = new PayShowEvent();
        event.setName("request_product_list");
        event.setPayDuration(System.currentTimeMillis() - startTime);
        event.setGuideContainer(HostConfig.INSTANCE.getEquityName());
        event.setPayCategory(failMessage);
        event.toReportable().report();
    }
}
