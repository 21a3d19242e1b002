/*
 * A stateless singleton Function1 that turns a refund response into a Refund by delegating to
 * BarrageJsonParser; OrderService.requestRefund passes INSTANCE to ApiClient.request.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefundResultParser extends Lambda<com.brilaria.lazyprofit.bean.Refund> implements Function1<Object, com.brilaria.lazyprofit.bean.Refund> {
    public static final RefundResultParser INSTANCE = new RefundResultParser();

    public RefundResultParser() {
        super(1);
    }

    @Override
    public com.brilaria.lazyprofit.bean.Refund invoke(Object json) {
        // A null response throws here, before it is delegated.
        Intrinsics.checkNotNullParameter(json, "it");
        // Refund result parsing is done entirely by BarrageJsonParser.parseRefundResult.
        return com.brilaria.lazyprofit.parser.BarrageJsonParser.INSTANCE.parseRefundResult(json);
    }
}
