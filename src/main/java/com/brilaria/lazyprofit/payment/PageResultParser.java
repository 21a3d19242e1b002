/*
 * A stateless singleton Function1 that turns an order-page response into ReturnPageData of
 * VipOrder by delegating to BarrageJsonParser; OrderService.queryOrderPage passes INSTANCE to
 * ApiClient.request.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

public final class PageResultParser extends Lambda<ReturnPageData<VipOrder>> implements Function1<Object, ReturnPageData<VipOrder>> {
    public static final PageResultParser INSTANCE = new PageResultParser();

    public PageResultParser() {
        super(1);
    }

    @Override
    public ReturnPageData<VipOrder> invoke(Object json) {
        // A null response throws here, before any parsing.
        Intrinsics.checkNotNullParameter(json, "it");
        // All order page parsing rules live in BarrageJsonParser.parsePagedOrders.
        return com.brilaria.lazyprofit.parser.BarrageJsonParser.INSTANCE.parsePagedOrders(json);
    }
}
