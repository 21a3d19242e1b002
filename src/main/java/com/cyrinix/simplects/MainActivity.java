package com.cyrinix.simplects;

import androidx.annotation.NonNull;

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

/**
 * The Flutter screen. Registers every native plugin and channel handler that the Dart side calls.
 */
public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new AppInfoPlugin());
        flutterEngine.getPlugins().add(new AppConfigPlugin());
        flutterEngine.getPlugins().add(new AccountPlugin());
        flutterEngine.getPlugins().add(new StatisticsLoggerPlugin());
        flutterEngine.getPlugins().add(new GromorePlugin());
        flutterEngine.getPlugins().add(new PermissionPlugin(this));
        flutterEngine.getPlugins().add(new CropPlugin());
        flutterEngine.getPlugins().add(new CloudConfigPlugin());
        // #6 VIP: user and VIP state (com.ai/user_state)
        flutterEngine.getPlugins().add(UserStatePlugin.Companion.getInstance());
    }
}
