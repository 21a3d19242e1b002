/*
 * Derives an integer channel flag from the SDK channel id, and a value found under the remote
 * config key replaces the local default.
 */
package com.brilaria.lazyprofit.config;

import kotlin.jvm.internal.Intrinsics;

import org.dorravio.client.RemoteConfig;
import org.zenvenix.facade.Sdk;

/**
 * 渠道配置
 */
public final class ChannelConfig {

    public static final ChannelConfig INSTANCE = new ChannelConfig();

    /**
     * 获取渠道值。
     * channelId 以 "016" 开头时默认值为1，否则为0；远程配置有值时以远程配置为准。
     */
    public final int getChannelFlag() {
        String channelId = Sdk.getChannelId();
        Intrinsics.checkNotNullExpressionValue(channelId, "getChannelId()");
        // The prefix match is case-sensitive (ignoreCase is false), so channel id "0161" gives
        // default 1 and "1016" gives default 0.
        int i = kotlin.text.StringsKt.startsWith(channelId, "016", false) ? 1 : 0;
        return RemoteConfig.getInt(
"jHa0T7J", i);
    }

}
