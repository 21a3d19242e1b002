/*
 * Sets up the Flutter engine for this screen: adds the native plugins, answers three method
 * channels and forwards local login broadcasts to the Dart side. Privacy consent that arrives on
 * com.ai/privacy triggers the application's delayed start. An activity result from the required
 * login can close the screen.
 */
package com.cyrinix.simplects;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ai.aigc_avatars.iap.UserPrivacyStore;
import com.ai.aigc_avatars.login.AccountChannelHandler;
import com.ai.aigc_avatars.login.LoginEventReceiver;
import com.ai.aigc_avatars.login.PluginChannels;
import com.ai.aigc_avatars.plugin.statistics.StatisticsLoggerPlugin;
import com.ai.aigc_avatars.plugin.AppConfigPlugin;
import com.ai.aigc_avatars.plugin.AppInfoPlugin;
import com.ai.aigc_avatars.plugin.CloudConfigPlugin;
import com.ai.aigc_avatars.plugin.PermissionPlugin;
import com.ai.aigc_avatars.plugin.UserStatePlugin;
import com.example.account.AccountPlugin;
import com.example.croper.CropPlugin;

import trade.flutter.plugins.gromore.GromorePlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter screen. Registers every native plugin and channel handler that the Dart side calls.
 */
public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass call runs first, so FlutterActivity's own set-up comes before these
        // additions.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new AppInfoPlugin());
        flutterEngine.getPlugins().add(new AppConfigPlugin());
        flutterEngine.getPlugins().add(new AccountPlugin());
        flutterEngine.getPlugins().add(new StatisticsLoggerPlugin());
        flutterEngine.getPlugins().add(new GromorePlugin());
        // PermissionPlugin is the only plugin given this activity.
        flutterEngine.getPlugins().add(new PermissionPlugin(this));
        flutterEngine.getPlugins().add(new CropPlugin());
        flutterEngine.getPlugins().add(new CloudConfigPlugin());
        // UserStatePlugin comes from its companion's getInstance rather than being created here.
        flutterEngine.getPlugins().add(UserStatePlugin.Companion.getInstance());
        // the Dart side's privacy consent is recorded, then the start that waited for it runs (once)
        new MethodChannel(flutterEngine.getDartExecutor(), "com.ai/privacy").setMethodCallHandler((call, result) -> {
            // Any other method on this channel gets notImplemented, which the Dart caller sees as
            // a MissingPluginException.
            if (!"setPrivacyAgreed".equals(call.method)) {
                result.notImplemented();
                return;
            }
            // Stored consent makes repeat calls harmless. Only a call made before consent was
            // stored records it and runs startAfterConsent.
            if (!UserPrivacyStore.INSTANCE.isPrivacyAgreed(this)) {
                UserPrivacyStore.INSTANCE.setPrivacyAgreed(this);
                MainApplication.startAfterConsent(getApplication());
            }
            // The Dart side always gets true, whether the consent was new or already stored.
            result.success(true);
        });
        new MethodChannel(flutterEngine.getDartExecutor(), "com.ai/login").setMethodCallHandler(new PluginChannels.ChannelCallHandler(this));
        // The account channel is kept in a variable because the login receiver below sends its
        // events over it.
        MethodChannel account = new MethodChannel(flutterEngine.getDartExecutor(), "com.ai/account");
        account.setMethodCallHandler(new AccountChannelHandler());
        // Both login actions go to one receiver. It is registered with LocalBroadcastManager, so
        // only broadcasts sent inside this process reach it.
        IntentFilter loginEvents = new IntentFilter("com.ai.account.ACTION_LOGIN_SUCCESS");
        loginEvents.addAction("com.ai.account.ACTION_UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(this).registerReceiver(new LoginEventReceiver(account), loginEvents);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // backing out of a login the app requires (toLogin type 2, ThirdLoginActivity's -999) closes the app
        if (requestCode == 5001 && resultCode == -999) finish();
    }
}
