/*
 * Exposes a fixed WeChat login switch through a static getter.
 */
package com.ai.common.util;

/**
 * Build-wide switches of the app.
 */
public class AppConfig {
    /** True hides WeChat login on the login screen; this build offers it. */
    private static final boolean WECHAT_HIDDEN = false;

    public static boolean isWechatHidden() {
        return WECHAT_HIDDEN;
    }
}
