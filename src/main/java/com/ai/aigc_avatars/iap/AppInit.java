/*
 * Runs start-up in a fixed order: common context, then the account SDK, then the login callback.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;

public final class AppInit {
    public static final AppInit INSTANCE = new AppInit();

    private AppInit() { }

    public final void init(Context context) {
        CommonInit.INSTANCE.init(context);
        AccountBootstrap.INSTANCE.init(context);
        LoginBridge.INSTANCE.register(context);
    }
}
