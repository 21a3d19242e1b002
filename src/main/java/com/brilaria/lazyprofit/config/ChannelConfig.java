package com.brilaria.lazyprofit.config;

import DPi0D.iOi.PO8o8i.i0_2;
import DPi0D.oi.POi_2;

import org.dorravio.client.CloudConfig;

/**
 * 渠道配置
 */
public final class ChannelConfig {

    /**
     * Single shared instance; the class holds no state, so every caller reads the same remote
     * configuration.
     */
    public static final ChannelConfig INSTANCE = new ChannelConfig();

    /**
     * 获取渠道值。
     * channelId 以 "016" 开头时默认值为1，否则为0；远程配置有值时以远程配置为准。
     */
    public final int getChannelFlag() {
        String channelId = org.zenvenix.facade.AppInfo.getChannelId2();
        i0_2.BELSABEX(channelId, "getChannelId()");
        int i = POi_2.P00iiDOP(channelId, "016", false, 2, null) ? 1 : 0;
        // A remote value for this key wins even when set; the prefix check above only picks the
        // fallback.
        return CloudConfig.RemoteConfig.getInt("jHa0T7J", i);
    }

}
