/*
 * Installs a LoginListener holding the given context as the single login-state callback.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;

import com.ai.account.LoginStateHolder;

public final class LoginBridge {
    public static final LoginBridge INSTANCE = new LoginBridge();

    private LoginBridge() { }

    public final void register(Context context) {
        LoginStateHolder.setCallback(new LoginListener(context));
    }
}
