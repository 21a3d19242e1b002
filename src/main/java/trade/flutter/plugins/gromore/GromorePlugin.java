/*
 * Wires the ad plugin into the Flutter engine: on attach it stores the application context,
 * creates one RewardAdHandler, and registers that handler and itself on the rewarded-ad and
 * initializer channels. Activity attach and detach events, including configuration-change cycles,
 * pass the current activity, or null, to that handler. On engine detach both fields are cleared
 * and the channel handlers removed, so initialize is only reachable between attach and detach.
 */
package trade.flutter.plugins.gromore;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * 穿山甲插件
 **/
public class GromorePlugin implements FlutterPlugin, ActivityAware, PigeonUtils.Initializer {
    private RewardAdHandler pluginHandler;
    private Context context;

    private void setupChannels(@NonNull Context applicationContext, @NonNull BinaryMessenger messenger) {
        // The context is stored before the initializer handler is registered, so an initialize
        // message arriving after registration finds it set.
        context = applicationContext;
        pluginHandler = new RewardAdHandler(messenger);
        RewardedAdApi.setUpRewardedAdApi(messenger, pluginHandler);
        InitializerApi.setUpInitializerApi(messenger, this);
    }

    @Override
    public void initialize(@NonNull String appId,
                           @NonNull Boolean debug,
                           @NonNull PigeonUtils.ResultCallback<Boolean> result) {
        try {
            GromoreInitializer.initialize(context, appId, debug);
            // Success replies true; any Throwable from initialization, checked or not, goes to
            // result.error instead of escaping the message handler.
            result.success(true);
        } catch (Throwable e) {
            result.error(e);
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        pluginHandler.setActivity(activityPluginBinding.getActivity());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        setupChannels(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        pluginHandler.setActivity(null);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        pluginHandler = null;
        context = null;
        // Passing null unregisters the handlers, so later messages from Dart find none here.
        RewardedAdApi.setUpRewardedAdApi(binding.getBinaryMessenger(), null);
        InitializerApi.setUpInitializerApi(binding.getBinaryMessenger(), null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }
}
