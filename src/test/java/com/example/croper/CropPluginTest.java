/*
 * Exercises the crop plugin's channel both with a crop view showing a generated image and with no
 * view at all. The first test writes a PNG, opens the view with a width-to-height ratio of 1.0 and
 * lets it settle. It then asks the channel for the cropped result and checks the saved file. The
 * second test checks the answer each method gives when no view exists.
 */
package com.example.croper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CropPluginTest {
    private static final String CHANNEL = "com.xd.croper";

    @Test
    public void theCropViewCropsAnImageToTheRatioItIsGiven() throws Exception {
        Host host = Host.start(System.out);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The image is 200 wide by 100 high, so a crop at ratio 1.0 can be at most 100 by 100,
            // the size asserted below.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The view gets the image path and WHRatio through its creation arguments; pumping
        // afterwards gives it time to load and crop.
        host.view("com.xd.croper/AndroidCropView", Map.of("imagePath", image.getPath(), "WHRatio", 1.0));
        host.pump(1000);
        Map<?, ?> cropped = (Map<?, ?>) host.call(CHANNEL, "cropped", null).value;

        File result = new File((String) cropped.get("path"));
        assertTrue(result.exists());
        Bitmap saved = BitmapFactory.decodeFile(result.getPath());
        // Both the decoded file's size and the width and height that the channel reports must
        // equal 100.
        assertEquals(List.of(100, 100, 100, 100), List.of(saved.getWidth(), saved.getHeight(), cropped.get("width"), cropped.get("height")));
    }

    @Test
    public void eachMethodAnswersEvenWithoutAView() {
        Host host = Host.start(System.out);
        // With no view, cropped gives an empty path and zero sizes instead of failing, setWHRatio
        // without its argument gives bad_argument, and an unknown method is not implemented.
        assertEquals(Map.of("path", "", "width", 0, "height", 0), host.call(CHANNEL, "cropped", null).value);
        assertEquals(null, host.call(CHANNEL, "setRotateRight", Map.of("animated", true)).value);
        assertEquals("bad_argument", host.call(CHANNEL, "setWHRatio", Map.of()).errorCode);
        assertTrue(host.call(CHANNEL, "flip", null).notImplemented);
    }
}
