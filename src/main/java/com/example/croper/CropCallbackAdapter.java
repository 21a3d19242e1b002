/*
 * Adapts uCrop's bitmap crop callback to a three-argument Kotlin function taking a path, width and
 * height. Success passes the output path and size, while failure passes ("", 0, 0), so the
 * receiver tells failure apart by the empty path and zero size.
 */
package com.example.croper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import android.net.Uri;

import com.yalantis.ucrop.callback.BitmapCropCallback;

public final class CropCallbackAdapter implements BitmapCropCallback {
   final Function3<String, Integer, Integer, Unit> callback;

   @Override
   public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
      // A null path is passed on as "".
      String path = resultUri.getPath() == null ? "" : resultUri.getPath();
      this.callback.invoke(path, imageWidth ,imageHeight);
   }

   @Override
   public void onCropFailure(Throwable error) {
      this.callback.invoke("", 0, 0);
   }

   @SuppressWarnings("unchecked")
   CropCallbackAdapter(Function3<? super String, ? super Integer, ? super Integer, Unit> callback) {
      // The unchecked cast is harmless, because the function only ever receives a String and two
      // Integers.
      this.callback = (Function3<String, Integer, Integer, Unit>) callback;
   }
}
