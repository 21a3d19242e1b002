/*
 * Routes Flutter calls on "com.ai/statistics_logger" to an AnalyticsChannelHandler created on each
 * attach. Detaching unhooks that handler and drops the channel.
 */
package com.ai.aigc_avatars.plugin.statistics;

import androidx.annotation.NonNull;

import com.ai.aigc_avatars.flutter.channel.AnalyticsChannelHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public final class StatisticsLoggerPlugin implements FlutterPlugin {
  private MethodChannel channel;
  /**
   * Kept after detach and replaced on the next attach.
   */
  private AnalyticsChannelHandler handler;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.ai/statistics_logger");
    handler = new AnalyticsChannelHandler();
    if (channel != null) {
      channel.setMethodCallHandler(handler);
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    // Cleared so a later attach builds a new channel and handler pair.
    channel = null;
    }
}
