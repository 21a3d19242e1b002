/*
 * Serves app metadata to Flutter on "com.ai/app_info". Some replies are fixed: ids, version
 * values, and policy and support URLs. Others are computed on each call: client and channel ids
 * from DeviceIdentity, a signature hash, the app name and a tamper check. The computed replies
 * depend on the application context captured in onAttachedToEngine. Detaching clears the channel
 * but leaves that context in place. Null or unrecognised method names get notImplemented.
 */
package com.ai.aigc_avatars.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyrinix.simplects.R;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.homeplanet.identity.DeviceIdentity;
import org.zenvenix.facade.signature.SignatureHasher;
import org.zenvenix.facade.signature.SignatureReader;
import org.corelab.fornax.Fornax;

public final class AppInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  /**
   * The application context taken from the binding on attach; clientId, channelId, sigHash and
   * app_name read it.
   */
  private Context appContext;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    appContext = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.ai/app_info");
    if (channel != null) {
      channel.setMethodCallHandler(this);
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    channel = null;
    }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    String method = call.method;
    if (method != null) {
      switch (method) {
        case "getAccountAppId":
          result.success("YOUR_ACCOUNT_APP_ID");
          return ;
        case "member_service_url":
          result.success("https://app-host.example/policy/com_cyrinix_simplects/custom_options.html");
          return ;
        case "is_tampered_env":
          // Reruns the tamper check on every call instead of caching it.
          result.success(Fornax.Companion.isTamperedEnv());
          return ;
        case "personal_url":
          result.success("https://app-host.example/policy/com_cyrinix_simplects/Personal-information-description-list.html");
          return ;
        case "version_full":
          // Matches the version string and code that CrashSetup passes to CrashConfig.
          result.success("1.1.6.101.1007");
          return ;
        case "onlineCustomerService_url":
          result.success("https://chatbot.aliyuncs.com/intl/index.htm?locale=zh-CN&from=YOUR_CHATBOT_ID");
          return ;
        case "version_code":
          result.success( 30);
          return ;
        case "third_party_url":
          result.success("https://app-host.example/policy/com_cyrinix_simplects/Third-party-information-sharing-list.html");
          return ;
        case "host":
          result.success("app-host.example");
          return ;
        case "privacy_url":
          result.success("https://app-host.example/policy/com_cyrinix_simplects/privacy.html");
          return ;
        case "terms_url":
          result.success("https://app-host.example/policy/com_cyrinix_simplects/user_privacy.html");
          return ;
        case "application_id":
          result.success("com.cyrinix.simplects");
          return ;
        case "productId":
          result.success("36071");
          return ;
        case "clientId":
          // A null id is sent as "", so Dart always receives a string.
          String deviceId = DeviceIdentity.getClientId(appContext);
          result.success(deviceId != null ? deviceId : "");
          return ;
        case "channelId":
          // Comes from DeviceIdentity, not the Sdk.getChannelId that the crash and config code
          // use.
          String channelId = DeviceIdentity.getChannelId(appContext);
          result.success(channelId != null ? channelId : "");
          return ;
        case "sigHash":
          // With no context, pkg is null and is still passed on to readSignature.
          String pkg = appContext == null ? null : appContext.getPackageName();
          result.success(SignatureHasher.hash(SignatureReader.readSignature(appContext, pkg)));
          return ;
        case "app_name":
          // Unlike clientId and channelId, this can reply null when no context is set.
          String appName = appContext == null ? null : appContext.getString(R.string.app_name);
          result.success(appName);
          return ;
      }
    }
      result.notImplemented();
  }
}
