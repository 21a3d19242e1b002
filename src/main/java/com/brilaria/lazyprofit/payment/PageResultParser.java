package com.brilaria.lazyprofit.payment;

import DPi0D.iOi.ODOPPoiPo.i0_2;
import DPi0D.iOi.PO8o8i.i8D0oo_2;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

public final class PageResultParser extends i8D0oo_2<ReturnPageData<VipOrder>> implements i0_2<Object, ReturnPageData<VipOrder>> {
    /**
     * Shared instance; it holds no state, so one copy serves all order page requests.
     */
    public static final PageResultParser INSTANCE = new PageResultParser();

    public PageResultParser() {
        super(1);
    }

    @Override
    public ReturnPageData<VipOrder> invoke(Object json) {
        DPi0D.iOi.PO8o8i.i0_2.oi8ii(json, "it");
        // All order page parsing rules live in ResponseParser.parseOrderPage.
        return com.brilaria.lazyprofit.parser.ResponseParser.INSTANCE.parseOrderPage(json);
    }
}
