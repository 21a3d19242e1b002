/*
 * Robolectric test that the install toast for an update to this app shows a title and body naming
 * the installed app, read from the custom toast view's title and content text views.
 */
package updater.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.nox.R;
import com.nox.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateToastsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void installToastNamesTheInstalledApp() {
        UpdateInfo info = new UpdateInfo(app.getPackageName(), "1.2.0", false, "http://127.0.0.1:18087/app.apk");
        UpdateToasts.showInstallToast(app, info);
        // Idles the main looper so that a toast posted there has been shown before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Simplects is ready to install", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.az_toast_title)).getText().toString());
        assertEquals("Tap install to update Simplects.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.az_toast_content)).getText().toString());
    }
}
