/*
 * Flutter plugin on the "account" method channel. It only answers "getPlatformVersion", replying
 * with "Android " plus the OS release string, and reports every other method as not implemented.
 */
package com.example.account;

import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** AccountPlugin */
public final class AccountPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // This channel name must match the one used on the Dart side.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "account");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler on detach stops calls reaching this instance after the engine goes
    // away.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if ("getPlatformVersion".equals(call.method)) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }
}
