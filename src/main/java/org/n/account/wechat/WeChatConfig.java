/*
 * Holds the WeChat app id read by WeChatLogin and registers it with the WeChat SDK.
 */
package org.n.account.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login config
 */
public class WeChatConfig {
    public static String appId = "YOUR_WECHAT_APP_ID";

    public static void registerAppId(Context context, String appId) {
        WeChatConfig.appId = appId;
        // The API is created without an app id; the id is supplied through registerApp below.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);

        // Register wechat app Id
        api.registerApp(appId);
    }
}
