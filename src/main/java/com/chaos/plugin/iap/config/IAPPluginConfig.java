/*
 * Process-wide holder for the registered payment hooks: one Alipay, one WeChat and one goods hook,
 * each replaced whenever its setter is called again.
 */
package com.chaos.plugin.iap.config;

import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.WechatApi;

/**
 * The APIs registered through IAPPlugin.registerApi, one of each kind.
 */
public final class IAPPluginConfig {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final IAPPluginConfig INSTANCE = new IAPPluginConfig();
    /**
     * Each field stays null until its setter runs, so any getter can return null. The fields are
     * plain, with no synchronization.
     */
    private AlipayApi alipayApi;
    private WechatApi wechatApi;
    private GoodsApi goodsApi;

    public static IAPPluginConfig getInstance() {
        return INSTANCE;
    }

    public AlipayApi getAlipayApi() {
        return alipayApi;
    }

    public void setAlipayApi(AlipayApi alipayApi) {
        this.alipayApi = alipayApi;
    }

    public WechatApi getWechatApi() {
        return wechatApi;
    }

    public void setWechatApi(WechatApi wechatApi) {
        this.wechatApi = wechatApi;
    }

    public GoodsApi getGoodsApi() {
        return goodsApi;
    }

    public void setGoodsApi(GoodsApi goodsApi) {
        this.goodsApi = goodsApi;
    }
}
