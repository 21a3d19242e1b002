/*
 * Builds the IAP, refund and H5 endpoint URLs from hosts that a remote property file can override.
 * The fallback hosts are built from the IapModule config domain. Each endpoint getter looks the
 * host up again through resolveHost on every call and appends its path directly, so a remote host
 * must end with a slash for the paths to join. The equity name written into request bodies is also
 * read from remote config, once the SDK is ready.
 */
package com.brilaria.lazyprofit.config;

import com.brilaria.lazyprofit.IapModule;

import org.dorravio.client.RemoteConfig;

/**
 * 全部 HTTP 端点与 URL 工具方法
 */
public final class HostConfig {

    public static final HostConfig INSTANCE = new HostConfig();

    /**
     * Computed once when the class loads, from the configured domain, and it has no trailing
     * slash, unlike iapBaseUrl.
     */
    public static final String refundBaseUrl = "https://refund." + IapModule.Companion.getConfig().getDomain();
    public static String iapBaseUrl = "https://iap-api." + IapModule.Companion.getConfig().getDomain() + "/";

    // ==================== 基础地址 ====================

    /** 解析 IAP 主机（远程配置优先，否则本地 iapBaseUrl） */
    private String resolveHost() {
        String host = RemoteConfig.getPropValue("vip_common_host.prop", "vip.host", iapBaseUrl);
        return host == null ? iapBaseUrl : host;
    }

    /** 创建订单（v2） */
    public final String getBuyUrl() {
        return resolveHost() + "stream/v2/buy";
    }

    /** 申请退款（v2） */
    public final String getRefundUrl() {
        return resolveHost() + "stream/v2/refund/";
    }

    /** 创建自动续费订单（v2） */
    public final String getCycleBuyUrl() {
        return resolveHost() + "stream/v2/cycle/buy";
    }

    /** 获取自动续费支付日期 */
    public final String getCyclePayDateUrl() {
        return resolveHost() + "stream/cycle/paydate";
    }

    /** 创建自动续费订单 */
    public final String getLegacyCycleBuyUrl() {
        return resolveHost() + "stream/cycle/buy";
    }

    /** 查询会员信息（v3） */
    public final String getHasUrl() {
        return resolveHost() + "stream/v3/has/";
    }

    /** 获取商品列表（v2） */
    public final String getGoodsUrl() {
        return resolveHost() + "stream/v2/goods";
    }

    /** 获取订单列表（v1） */
    public final String getOrderListUrl() {
        return resolveHost() + "stream/v1/orderList/";
    }

    /** H5 地址 */
    public final String getH5Url() {
        // The default here comes from the IapModule config H5 base URL, not from the domain, and
        // it is read again if the lookup returns null.
        String host = RemoteConfig.getPropValue("vip_common_host.prop", "vip.h5.url", IapModule.Companion.getConfig().getH5BaseUrl());
        return host == null ? IapModule.Companion.getConfig().getH5BaseUrl() : host;
    }

    /**
     * Read once when HostConfig is initialised, so later changes to the module config are not seen
     * through this field.
     */
    public static final String defaultEquityName = IapModule.Companion.getConfig().getDefaultEquityName();

    /** 退款主机 */
    public final String getRefundHost() {
        // Unlike the IAP host fallback, refundBaseUrl has no trailing slash, so callers of this
        // host must add their own separator before a path.
        String host = RemoteConfig.getPropValue("vip_common_host.prop", "refund.host", refundBaseUrl);
        return host == null ? refundBaseUrl : host;
    }

    // ==================== 权益名称相关 ====================

    /** 权益名称：开启远程配置时优先使用远程值 */
    public final String getEquityName() {
        // Until Sdk.isSdkReady is true the remote lookup is skipped entirely, and a null remote
        // value also falls back to the default name.
        boolean enabled = org.zenvenix.facade.Sdk.isSdkReady();
        if (enabled) {
            String name = RemoteConfig.getString("lpHcgg", defaultEquityName);
            if (name != null) {
                return name;
            }
        }
        return defaultEquityName;
    }
}
