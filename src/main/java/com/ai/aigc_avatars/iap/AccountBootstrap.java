/*
 * Starts the account SDK with the given context and a fresh DefaultCommonConfig; it is called
 * once, second in app start-up.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;

import com.ai.account.AccountSdk;
import com.ai.aigc_avatars.common.DefaultCommonConfig;

public final class AccountBootstrap {
    public static final AccountBootstrap INSTANCE = new AccountBootstrap();

    private AccountBootstrap() { }

    public final void init(Context context) {
        AccountSdk.INSTANCE.start(context, new DefaultCommonConfig());
    }
}
