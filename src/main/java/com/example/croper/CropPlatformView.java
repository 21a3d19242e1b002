/*
 * Wraps a uCrop UCropView as a Flutter platform view and exposes the crop operations used by the
 * factory and plugin. startCrop turns the source path into a FileProvider content URI and picks a
 * timestamped JPEG file in the app's external Pictures folder as output, then loads both into the
 * crop image view. setAspectRatio, rotate and cropImage then act on that loaded image. cropImage
 * saves as JPEG at quality 90 and reports through CropCallbackAdapter, and getView turns off
 * gesture rotation before handing the view to Flutter.
 */
package com.example.croper;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.view.UCropView;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;

public final class CropPlatformView implements PlatformView {
   private Context context;
   private UCropView cropView;

   /**
    * A missing file gives null, which makes startCrop do nothing. getUriForFile throws unless a
    * FileProvider with authority "<package>.fileprovider" covers the file's folder.
    */
   private final Uri toUri(String path) {
      File imageFile = new File(path);
      if (!imageFile.exists()) {
         return null;
      } else {
         Context context = this.getContext();
         return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
      }
   }

   public final void setAspectRatio(double WHRatio) {
      // The double is narrowed to float for the crop view.
      this.cropView.getCropImageView().setTargetAspectRatio((float)WHRatio);
   }

   public final void rotate(float angle) {
      // Turns the image by angle degrees from its current rotation, so two calls of 90 give 180.
      this.cropView.getCropImageView().postRotate(angle);
   }

   public final void cropImage(Function3<? super String, ? super Integer, ? super Integer, Unit> callback) {
      this.cropView.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new CropCallbackAdapter(callback));
   }

   public final void startCrop(String imagePath) {
      
      Uri sourceUri = this.toUri(imagePath);
      if (sourceUri != null) {
         Context context = this.getContext();
         File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
         String directoryPath = picturesDir.getPath();
         long currentTime = System.currentTimeMillis();
         // For example, a current time of 12345 gives "crop_12345.jpg", so each crop gets its own
         // output file.
         String imageName = "crop_" + currentTime + ".jpg";
         // This rebuilds the same Pictures directory from its path, and the output file is placed
         // inside it.
         File croppedDir = new File(directoryPath);
         File croppedFile = new File(croppedDir.getAbsolutePath(), imageName);
         Uri destinationUri = Uri.fromFile(croppedFile);
         try {
            this.cropView.getCropImageView().setImageUri(sourceUri, destinationUri);
         } catch (Exception e) {
            // The view stays empty, and a later crop reports the failure.
            Log.e("CropPlatformView", "cannot load " + imagePath, e);
         }
      }

   }

   @Override
   public void dispose() {
   }

   @NonNull
   @Override
   public View getView() {
      // Set each time the view is requested, so the image turns only through rotate.
      this.cropView.getCropImageView().setRotateEnabled(false);
      return this.cropView;
   }

   public final Context getContext() {
      return this.context;
   }

   public CropPlatformView(@NonNull Context context, MethodChannel channel) {
      this.context = context;
      this.cropView = new UCropView(this.context, (AttributeSet)null);
   }
}
