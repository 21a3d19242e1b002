/*
 * Relays two account broadcasts to the Flutter side over the channel given at construction; any
 * other action, or a null intent, is ignored.
 */
package com.ai.aigc_avatars.login;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ai.account.AccountManager;
import com.ai.account.UserInfo;

import io.flutter.plugin.common.MethodChannel;

public final class LoginEventReceiver extends BroadcastReceiver {
    private final MethodChannel channel;

    public LoginEventReceiver(MethodChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intrinsics.areEqual(action, "com.ai.account.ACTION_LOGIN_SUCCESS")) {
            // Stays null when the account manager holds no user, so Flutter receives a null
            // argument with "loginSuccess".
            String userInfoJson = null;
            UserInfo userInfo = AccountManager.INSTANCE.getUserInfo();
            if (userInfo != null) {
                userInfoJson = userInfo.toJson();
            }
            channel.invokeMethod("loginSuccess", userInfoJson);
        } else if (Intrinsics.areEqual(action, "com.ai.account.ACTION_UPDATE_USER_INFO")) {
            // This only asks Flutter to refetch: no user data is sent, just an empty string.
            channel.invokeMethod("getUserInfo", "");
        }
    }
}
