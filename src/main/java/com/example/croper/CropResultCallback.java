/*
 * Implements the three-argument Kotlin function that cropImage expects and turns a crop outcome
 * into one Flutter reply. invoke unboxes width and height through Number and sends a map keyed
 * path, width and height, in that insertion order. Each instance wraps a single Result, which
 * Flutter accepts only one reply on.
 */
package com.example.croper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

final class CropResultCallback extends Lambda implements Function3 {
   final io.flutter.plugin.common.MethodChannel.Result result;

   public final void sendCroppedResult(String path, int width, int height) {
      Map resultMap = new LinkedHashMap();
      resultMap.put("path", path);
      resultMap.put("width", width);
      resultMap.put("height", height);
      this.result.success(resultMap);
   }

   @Override
   public Object invoke(Object path, Object width, Object height) {
      // Taking the values as Number accepts any boxed numeric type, so both Integer and Long unbox
      // correctly.
      this.sendCroppedResult((String)path, ((Number)width).intValue(), ((Number)height).intValue());
      return Unit.INSTANCE;
   }

   CropResultCallback(io.flutter.plugin.common.MethodChannel.Result result) {
      // The argument 3 is this function's arity for Kotlin's Lambda.
      super(3);
      this.result = result;
   }
}
