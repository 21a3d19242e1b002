/*
 * Adds to the paged order loader a refund request for one order, whose outcome arrives at
 * resultListener as a Boolean and a message string.
 */
package com.brilaria.lazyprofit.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

public interface VipOrderPayLoader extends VipOrderLoader {

    void refund(VipOrder order, String userName, String phone, String appName,
             int reason, String suggest, Function2<? super Boolean, ? super String, Unit> resultListener);
}
