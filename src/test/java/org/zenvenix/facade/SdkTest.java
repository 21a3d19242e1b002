/*
 * Robolectric tests of the Sdk facade. They check that starting the host initialises the facade
 * and counts launches, and that attaching a context alone does not make it ready. They also check
 * that tracked events reach the installed event handler with bundles keyed by type suffix (_s, _d,
 * _l), and that an ApiResult with null fields can be found in a HashSet. The Sdk and Providers
 * state is static and shared across tests, so each test sets or restores what it relies on.
 */
package org.zenvenix.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.ai.common.tracking.EventTracker;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenvenix.core.request.bean.ApiResult;
import org.robolectric.RobolectricTestRunner;
import org.zenvenix.facade.provider.Providers;
import org.zenvenix.facade.state.SdkState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void theStartInitsTheSdkAndEachLaunchIsCounted() {
        Host.start(System.out);
        assertTrue(Sdk.isSdkReady());
        assertEquals(1, Sdk.getLaunchCount());
        assertEquals(0L, Sdk.getLastActiveTime());
        assertEquals("36071", Sdk.getAppId());
        assertEquals("1.1.6", Sdk.getVersionName());
        long firstStart = Sdk.getStartTime();

        // A second initSdk counts another launch and moves the first start time into the last
        // active time.
        Sdk.initSdk(Sdk.getApplication(), 36071, "k", false, "1001", 0, 1);
        assertEquals(2, Sdk.getLaunchCount());
        assertEquals(firstStart, Sdk.getLastActiveTime());
    }

    @Test
    public void attachingAContextAloneLeavesTheSdkNotReady() {
        // Clears the static ready flag, which an earlier test's start may have left set.
        SdkState.setReady(false);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Sdk.attachContext(app);
        assertFalse(Sdk.isSdkReady());
        assertEquals(app, Sdk.getContext());
        // The region getter returns the sixth argument, 2, as the string "2".
        Sdk.initSdk(app, 1, "k", true, "c", 2, 3);
        assertTrue(Sdk.isSdkReady());
        assertEquals("2", Sdk.getRegion());
        assertFalse(Sdk.isUpdateEnabled());
    }

    @Test
    public void trackedEventsAreForwardedWithTheBundleConventions() {
        List<Object[]> sent = new ArrayList<>();
        // The previous handler is kept and restored in finally, so later tests still see the app's
        // own handler.
        Providers.EventHandler before = Providers.getEventHandler();
        Thread test = Thread.currentThread();
        // Only this thread's events: the app's sync threads of earlier starts forward theirs too.
        Providers.setEventHandler((name, id, extra) -> {
            if (Thread.currentThread() == test) sent.add(new Object[]{name, id, extra});
        });
        try {
            // Most optional string arguments are null or empty; the missing pay_style_s key below
            // shows that such values produce no bundle entry.
            EventTracker.logIapClick("pay", "vip", "", null, null, null, null, null, null, null, null, "f", "wx", "p1", 9.9);
            PerformanceMonitor.startPerformanceMonitor("task");
            // Duration 5 with an empty message: the bundle is expected to hold duration_l 5, no
            // error_msg_s, and a take_l key of its own.
            PerformanceMonitor.errorPerformanceMonitor("task", 5, "E1", "", null);
        } finally {
            Providers.setEventHandler(before);
        }
        // Index 1 being the error event means that starting the monitor forwarded nothing on this
        // thread.
        assertEquals("XALEX_IAP_PAY_CLICK", sent.get(0)[0]);
        assertEquals(84024437, sent.get(0)[1]);
        Bundle click = (Bundle) sent.get(0)[2];
        assertEquals("vip", click.getString("pay_category_s"));
        assertFalse(click.containsKey("pay_style_s"));
        assertEquals(9.9, click.getDouble("amount_d"), 0);
        Bundle perf = (Bundle) sent.get(1)[2];
        assertEquals("E1", perf.getString("error_code_s"));
        assertFalse(perf.containsKey("error_msg_s"));
        assertEquals(5L, perf.getLong("duration_l"));
        assertTrue(perf.containsKey("take_l"));
    }

    @Test
    public void aResultWithoutDataOrLogIdGoesIntoASet() {
        HashSet<ApiResult> results = new HashSet<>();
        // A second instance with equal fields, including null data and log id, must hash and
        // compare equal for contains to find it.
        results.add(new ApiResult(2, null, null, "code used"));
        assertTrue(results.contains(new ApiResult(2, null, null, "code used")));
    }
}
