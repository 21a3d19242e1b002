package com.brilaria.lazyprofit.payment;

import DPi0D.iOi.ODOPPoiPo.i0_2;
import DPi0D.iOi.PO8o8i.i8D0oo_2;

public final class RefundResultParser extends i8D0oo_2<com.brilaria.lazyprofit.bean.RefundResult> implements i0_2<Object, com.brilaria.lazyprofit.bean.RefundResult> {
    /**
     * Shared instance with no state, reused for every refund response.
     */
    public static final RefundResultParser INSTANCE = new RefundResultParser();

    public RefundResultParser() {
        super(1);
    }

    @Override
    public com.brilaria.lazyprofit.bean.RefundResult invoke(Object json) {
        DPi0D.iOi.PO8o8i.i0_2.oi8ii(json, "it");
        // Refund result parsing is done entirely by ResponseParser.parseRefundResult.
        return com.brilaria.lazyprofit.parser.ResponseParser.INSTANCE.parseRefundResult(json);
    }
}
