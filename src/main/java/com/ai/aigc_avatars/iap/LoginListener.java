/*
 * Reacts to every login-state result, whatever resultType is. It refreshes the VIP state first and
 * then sends two in-process broadcasts: user-info update, then login success.
 */
package com.ai.aigc_avatars.iap;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ai.account.LoginStateHolder;
import com.brilaria.lazyprofit.IapModule;

public final class LoginListener implements LoginStateHolder.StateCallback {
    final Context context;

    LoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int resultType) {
        IapModule.Companion.getModule().getVipDialogHelper().refreshVipState();

        // LocalBroadcastManager delivers only inside this app, so only receivers registered
        // through it hear these actions.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ai.account.ACTION_UPDATE_USER_INFO"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ai.account.ACTION_LOGIN_SUCCESS"));
    }
}
