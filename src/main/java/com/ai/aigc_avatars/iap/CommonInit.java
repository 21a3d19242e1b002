/*
 * Initializes the common AppContext first and only then installs CommonCallback, so results route
 * through ResultDispatcher afterwards.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;

import com.ai.common.AppContext;

public final class CommonInit {
    public static final CommonInit INSTANCE = new CommonInit();

    private CommonInit() { }

    public final void init(Context context) {
        AppContext.INSTANCE.init(context);
        AppContext.INSTANCE.setResultCallback(new CommonCallback());
    }
}
