/*
 * A stateless singleton Function1 that turns the base-info upload response into a TryCyclePayDate
 * via BarrageJsonParser; BaseInfoRequest.uploadBaseInfo returns the result.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TryCyclePayDateParser extends Lambda<com.brilaria.lazyprofit.bean.TryCyclePayDate> implements Function1<Object, com.brilaria.lazyprofit.bean.TryCyclePayDate> {
    public static final TryCyclePayDateParser INSTANCE = new TryCyclePayDateParser();

    public TryCyclePayDateParser() {
        super(1);
    }

    @Override
    public com.brilaria.lazyprofit.bean.TryCyclePayDate invoke(Object json) {
        // A null response throws here, before it is delegated.
        Intrinsics.checkNotNullParameter(json, "it");
        // Parses a base info result through BarrageJsonParser.parseCyclePayDate.
        return com.brilaria.lazyprofit.parser.BarrageJsonParser.INSTANCE.parseCyclePayDate(json);
    }
}
