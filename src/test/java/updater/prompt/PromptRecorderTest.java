/*
 * Robolectric tests of the per-version rules that decide whether an update prompt is shown. A
 * dismissal blocks that version for the interval while another version starts fresh. A normal
 * version is offered at most three times. A forced version ignores the count and is blocked only
 * by a recorded forced dismissal.
 */
package updater.prompt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nox.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptRecorderTest {
    /**
     * Each test records under a different version name, so counts and dismissals stored by one
     * test cannot decide another test's result.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static UpdateInfo update(String versionName, boolean force) {
        return new UpdateInfo("com.cyrinix.simplects", versionName, force, "http://127.0.0.1:18087/app.apk");
    }

    @Test
    public void aDismissedPromptWaitsForTheIntervalAndEachVersionStartsAfresh() {
        UpdateInfo v120 = update("1.2.0", false);
        assertTrue(PromptRecorder.shouldShowPrompt(app, v120));
        PromptRecorder.incrementCount(app, v120);
        PromptRecorder.recordDismissTime(app, v120);
        assertFalse(PromptRecorder.shouldShowPrompt(app, v120));
        assertTrue(PromptRecorder.shouldShowPrompt(app, update("1.3.0", false)));
    }

    @Test
    public void aVersionIsOfferedAtMostTheMaximumCount() {
        UpdateInfo v130 = update("1.3.0", false);
        // Three rounds of checking then counting: every check passes, so the third count reaches
        // the maximum and the fourth check fails.
        for (int i = 0; i < 3; i++) {
            assertTrue(PromptRecorder.shouldShowPrompt(app, v130));
            PromptRecorder.incrementCount(app, v130);
        }
        assertFalse(PromptRecorder.shouldShowPrompt(app, v130));
    }

    @Test
    public void aForcedUpdateIgnoresTheCountAndWaitsOnlyAfterItsDismissal() {
        UpdateInfo forced = update("2.0.0", true);
        // Five counts, more than a normal version is allowed, yet the forced update must still
        // show.
        for (int i = 0; i < 5; i++) PromptRecorder.incrementCount(app, forced);
        assertTrue(PromptRecorder.shouldShowPrompt(app, forced));
        PromptRecorder.recordDismissTime(app, forced);
        assertTrue(PromptRecorder.shouldShowPrompt(app, forced));
        PromptRecorder.recordForceDismiss(app, forced);
        assertFalse(PromptRecorder.shouldShowPrompt(app, forced));
    }
}
