/*
 * Creates CropPlatformView instances for Flutter and remembers the last one so CropPlugin can
 * reach it. create reads the creation params map: a non-null "imagePath" starts cropping on that
 * file, and only then does a Double "WHRatio" set the aspect ratio. Params arrive decoded by
 * StandardMessageCodec, so a Dart map comes through as a Map.
 */
package com.example.croper;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class CropViewFactory extends PlatformViewFactory {
  private CropPlatformView platformView;
  private final MethodChannel channel;

  public final CropPlatformView getView() {
    return this.platformView;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object params) {
    // Each call replaces the stored view, so plugin calls always go to the newest one.
    this.platformView = new CropPlatformView(context, channel);
    if (params != null && params instanceof Map) {
      Map map = (Map) params;
      Object imagePath = map.get("imagePath");
      if (imagePath != null) {
        CropPlatformView platformView = this.platformView;
        if (platformView != null) {
          platformView.startCrop(imagePath.toString());
        }

        // WHRatio is read only inside the imagePath branch, so it is ignored when no image path is
        // given.
        Object WHRatio = map.get("WHRatio");
        if (WHRatio != null && WHRatio instanceof Double) {
          platformView = this.platformView;
          if (platformView != null) {
            platformView.setAspectRatio(((Number) WHRatio).doubleValue());
          }
        }
      }
    }

    return platformView;
  }

  public CropViewFactory(MethodChannel channel) {
    // This codec must match the one the Dart side uses to encode creation params.
    super(StandardMessageCodec.INSTANCE);
    this.channel = channel;
  }
}
