package com.brilaria.lazyprofit.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

public interface VipOrderPayLoader extends VipOrderLoader {

    /**
     * The outcome arrives through resultListener as a Boolean and a String, not as a return value.
     */
    void pay(VipOrder order, String payChannel, String payLink, String amount,
             int payType, String currency, Function2<? super Boolean, ? super String, Unit> resultListener);
}
