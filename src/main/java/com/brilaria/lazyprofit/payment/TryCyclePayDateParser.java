package com.brilaria.lazyprofit.payment;

import DPi0D.iOi.ODOPPoiPo.i0_2;
import DPi0D.iOi.PO8o8i.i8D0oo_2;

public final class TryCyclePayDateParser extends i8D0oo_2<com.brilaria.lazyprofit.bean.BaseInfoResult> implements i0_2<Object, com.brilaria.lazyprofit.bean.BaseInfoResult> {
    /**
     * Shared instance with no state, reused for every base info upload response.
     */
    public static final TryCyclePayDateParser INSTANCE = new TryCyclePayDateParser();

    public TryCyclePayDateParser() {
        super(1);
    }

    @Override
    public com.brilaria.lazyprofit.bean.BaseInfoResult invoke(Object json) {
        DPi0D.iOi.PO8o8i.i0_2.oi8ii(json, "it");
        // Parses a base info result through ResponseParser.parseBaseInfoResult.
        return com.brilaria.lazyprofit.parser.ResponseParser.INSTANCE.parseBaseInfoResult(json);
    }
}
