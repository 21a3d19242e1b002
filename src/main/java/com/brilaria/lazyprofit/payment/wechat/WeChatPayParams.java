/*
 * Keeps the WeChat pay key in a static field shared by all callers. setPartnerId and setPrepayId
 * only reject null and keep nothing.
 */
package com.brilaria.lazyprofit.payment.wechat;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatPayParams {
    /**
     * Stays empty until setPayKey is called, as WeChatPay.launch does.
     */
    public static String payKey = "";
    public static final WeChatPayParams instance = new WeChatPayParams();

    // The value is only checked, not stored.
    public final void setPartnerId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
    }

    public final String getPayKey() {
        return payKey;
    }

    public final void setPayKey(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        payKey = value;
    }

    // The value is only checked, not stored.
    public final void setPrepayId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
    }
}
