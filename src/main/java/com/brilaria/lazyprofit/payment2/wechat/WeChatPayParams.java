package com.brilaria.lazyprofit.payment2.wechat;

import DPi0D.iOi.PO8o8i.i0_2;

public final class WeChatPayParams {
    public static String appId = "";
    public static final WeChatPayParams instance = new WeChatPayParams();

    // The value is only checked, not stored.
    public final void setPartnerId(String value) {
        i0_2.oi8ii(value, "<set-?>");
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String value) {
        i0_2.oi8ii(value, "<set-?>");
        appId = value;
    }

    // The value is only checked, not stored.
    public final void setPrepayId(String value) {
        i0_2.oi8ii(value, "<set-?>");
    }
}
