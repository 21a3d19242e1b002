// Stand-in for uCrop's native crop (libucrop.so, built for Android devices only, which the JVM under
// Robolectric can't load): BitmapCropTask.cropCImg done with Android's own Bitmap calls. Robolectric
// puts it in place through robolectric.properties (shadows=); as the task is an AsyncTask, it extends
// Robolectric's AsyncTask shadow.
package ucrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(className = "com.yalantis.ucrop.task.BitmapCropTask", isInAndroidSdk = false)
public class ShadowBitmapCropTask extends ShadowPausedAsyncTask<Void, Void, Throwable> {

    /**
     * Turns the source as its EXIF says, scales it by resizeScale, turns it by angle, cuts out the
     * rectangle (left, top, width, height) of the result and saves that in format and quality.
     */
    @Implementation
    protected boolean cropCImg(String inputPath, String outputPath, int left, int top, int width, int height, float angle,
                               float resizeScale, int format, int quality, int exifDegrees, int exifTranslation) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null) throw new IOException("cannot read " + inputPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(exifDegrees);
        matrix.postScale(exifTranslation * resizeScale, resizeScale);
        matrix.postRotate(angle);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        Bitmap cropped = Bitmap.createBitmap(turned, left, top, Math.min(width, turned.getWidth() - left), Math.min(height, turned.getHeight() - top));
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            return cropped.compress(Bitmap.CompressFormat.values()[format], quality, out);
        }
    }
}
