/*
 * Answers Flutter calls on "com.ai/app_config" with fixed ad and app ids and a real-user value.
 * onAttachedToEngine creates the channel and registers this object as its handler.
 * onDetachedFromEngine unregisters the handler and drops the channel. Null or unrecognised method
 * names get notImplemented.
 */
package com.ai.aigc_avatars.plugin;

import kotlin.text.StringsKt;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.zenvenix.facade.Sdk;

public final class AppConfigPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.ai/app_config");
    if (channel != null) {
      channel.setMethodCallHandler(this);
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    // Cleared so a later attach creates a fresh channel.
    channel = null;
    }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    String method = call.method;
    if (method != null) {
      switch (method) {
        case "getGroMoreAppId":
          result.success("YOUR_GROMORE_APP_ID");
          return ;
        // StringsKt.equals with ignoreCase false is case-sensitive and accepts a null id. For
        // example, channel "015" after 3 launches replies 3, while channel "015A" replies 1.
        case "isRealUser":
          // "isRealUser" replies with an int, not a bool: the launch count when the channel id is
          // "015", otherwise 1.
          result.success(StringsKt.equals(Sdk.getChannelId(), "015", false) ? Sdk.getLaunchCount() : 1);
          return ;
        case "defConfRewardPaintingUnitId":
          result.success("YOUR_REWARD_PAINTING_UNIT_ID");
          return ;
        case "defConfRewardDonePageUnitId":
          result.success("YOUR_REWARD_DONE_PAGE_UNIT_ID");
          return ;
      }
    }
      // Reached for a null method name and for any name that matches no case above.
      result.notImplemented();
  }
}
