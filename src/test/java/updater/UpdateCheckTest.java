/*
 * Robolectric tests of the update check that runs during the consent-gated start. A newer offered
 * version brings up UpdatePromptActivity once, and accepting it fires a download intent and a
 * toast. When the installed version already equals the offered one, nothing is shown. The host's
 * output is captured in a byte stream so the tests can search the printed screen, intents and
 * toasts.
 */
package updater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ai.aigc_avatars.iap.NoxSdkConfig;
import com.nox.NoxManager;
import com.nox.ui.UpdatePromptActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Never cleared during a test, so a text match may come from anything printed since the host
     * started.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private Host host;

    // The consent-gated start's update step (SdkInitializer.initNox); true when it brought up the prompt.
    private boolean updateCheckPrompts() {
        Application app = RuntimeEnvironment.getApplication();
        NoxManager.init(app, new NoxSdkConfig());
        NoxSdkConfig.setConsent(true);
        // Polls at most 50 times for the prompt to reach the top of the activity stack.
        for (int i = 0; i < 50 && !(host.top() instanceof UpdatePromptActivity); i++) host.pump(100);
        return host.top() instanceof UpdatePromptActivity;
    }

    @Test
    public void newerVersionPromptsOncePerVersionAndAcceptingOpensTheDownloadUrl() {
        host = Host.start(new PrintStream(console, true));
        assertTrue(updateCheckPrompts());
        host.screen();
        // The whole console text is passed as the failure message, so a failed match prints
        // everything captured.
        assertTrue(console.toString(), console.toString().contains("alertTitle DialogTitle \"Version 1.2.0 is available\""));

        // button1 is the platform id of a dialog's positive button.
        host.tap("button1");
        assertTrue(console.toString(), console.toString().contains("intent http://127.0.0.1:18087/app/simplects-1.2.0.apk#Intent;"));
        assertTrue(console.toString().contains("toast \"Downloading the new version…\""));
        assertFalse(host.top() instanceof UpdatePromptActivity);

        // Recorded for 1.2.0: the next start within the prompt interval asks nothing.
        assertFalse(updateCheckPrompts());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        host = Host.start(new PrintStream(console, true));
        // The installed build is already the offered one (data.properties: versionCode 31).
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed long version code on the shadow package info, so the check sees the
        // app as already current.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(31);

        assertFalse(updateCheckPrompts());
    }
}
