/*
 * Registers the "com.xd.croper" method channel and a platform view factory under
 * "com.xd.croper/AndroidCropView". Dart calls are then routed to the crop view the factory created
 * most recently. "setWHRatio" sets the aspect ratio, "setRotateRight" turns the image by 90
 * degrees, and "cropped" crops and replies with the path, width and height. When no view exists
 * yet, the two setters still reply success with no effect.
 */
package com.example.croper;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** CropPlugin */
public final class CropPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  private MethodChannel channel;
  private CropViewFactory viewFactory;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.xd.croper");
    if (channel != null) {
      channel.setMethodCallHandler(this);
    }

    // The factory keeps the view it creates, which is how onMethodCall reaches it later.
    viewFactory = new CropViewFactory(this.channel);
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("com.xd.croper/AndroidCropView", viewFactory);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Each case replies once. "cropped" replies through the crop callback, or with the failure
    // result ("", 0, 0) when no view exists.
    if (call.method != null) {
      switch(call.method) {
        case "setWHRatio":
        // call.argument gives null when the key is absent, which leads to the bad_argument error
        // below.
        Double WHRatio =  call.argument("WHRatio");
        if (WHRatio == null) {
          result.error("bad_argument", "WHRatio is missing", null);
          break;
        }
        if (WHRatio != null && viewFactory != null && viewFactory.getView() != null) {
          viewFactory.getView().setAspectRatio(WHRatio);
        }
        result.success(null);
        break;
        case "setRotateRight":
        Boolean animated = call.argument("animated");
        // Only the presence of "animated" is checked, so true and false both rotate.
        if (animated != null && viewFactory != null && viewFactory.getView() != null) {
          viewFactory.getView().rotate(90.0f);
        }
        result.success(null);
        break;
        case "cropped":
        if (viewFactory != null && viewFactory.getView() != null) {
          // No reply is sent here; it comes later, when the crop callback invokes
          // CropResultCallback.
          viewFactory.getView().cropImage( new CropResultCallback(result));
        } else {
          new CropResultCallback(result).sendCroppedResult("", 0, 0);
        }
        break;
        default:
        // Any method name not listed above is reported as not implemented.
        result.notImplemented();
      }
    }
  }
}
