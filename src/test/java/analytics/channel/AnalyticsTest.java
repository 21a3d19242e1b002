package analytics.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import analytics.parcel.SdkConfigParcel;
import analytics.upload.ApmUploadConfig;

import host.Host;
import logging.event.model.EventLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenlatec.analytics.AnalyticsSdk;
import org.zenlatec.analytics.model.FlushType;
import org.zenlatec.analytics.support.SessionStore;
import org.zenvenix.facade.Sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String CHANNEL = "com.ai/statistics_logger";
    private Host host;

    @Before
    public void start() {
        host = Host.start(System.out);
        // The SDK starts after the host, so every test begins with both running.
        AnalyticsSdk.start();
    }

    @Test
    public void loggedEventsReachTheServerInAnUploadBatch() {
        // logEvent takes a moduleName, a numeric eventId and a params map. It arrives as "events
        // <module> <id> <params as JSON>".
        host.call(CHANNEL, "logEvent", map("moduleName", "home", "eventId", 101, "params", map("page", "t1")));
        host.call(CHANNEL, "logShow", map("name", "banner-t1", "from", "home"));
        host.call(CHANNEL, "logIapClick", map("name", "vip-t1", "pay_type", "wechat", "amount", 9.9));
        // Each waitFor scans every arrival, so the three checks pass whatever order the events
        // arrive in.
        waitFor("events home 101 {\"page\":\"t1\"}");
        // logShow and logIapClick arrive under fixed event names and ids. Each param key gains a
        // type suffix, for example _s for the string name and _d for the 9.9 amount.
        waitFor("events XALEX_SHOW 67244661 ", "\"name_s\":\"banner-t1\"");
        waitFor("events XALEX_IAP_PAY_CLICK 84024437 ", "\"pay_type_s\":\"wechat\"", "\"amount_d\":9.9");
    }

    @Test
    public void smallWholeNumbersOfLongFieldsAreLogged() {
        // The ints 5 and 3 still arrive with the long suffix _l. fromXPosition is renamed to
        // from_position_x_l.
        host.call(CHANNEL, "logShow", map("name", "banner-t2", "duration", 5, "interval", 3));
        host.call(CHANNEL, "logOperation", map("name", "op-t2", "fromXPosition", 2));
        waitFor("events XALEX_SHOW 67244661 ", "\"name_s\":\"banner-t2\"", "\"duration_l\":5", "\"interval_l\":3");
        waitFor("events XALEX_OPERATION 67244405 ", "\"name_s\":\"op-t2\"", "\"from_position_x_l\":2");
    }

    @Test
    public void aCallWithBadArgumentsGetsAnError() {
        // Each case gets its own answer: a non-map argument and a logEvent map without params both
        // return errorCode bad_arguments, and an unknown method is flagged notImplemented.
        assertEquals("bad_arguments", host.call(CHANNEL, "logEvent", "x").errorCode);
        assertEquals("bad_arguments", host.call(CHANNEL, "logEvent", map("moduleName", "home", "eventId", 1)).errorCode);
        assertTrue(host.call(CHANNEL, "logNothing", map()).notImplemented);
    }

    @Test
    public void eventsAreKeptWhileTheServerIsDownAndSentWhenItIsBack() {
        // While the server is stopped, 2 s of pumping must not deliver event 7.
        UploadServer.stop();
        host.call(CHANNEL, "logEvent", map("moduleName", "offline", "eventId", 7, "params", map("n", 1)));
        host.pump(2000);
        assertFalse(UploadServer.arrivals.toString().contains("events offline 7"));
        UploadServer.start();
        // Once the server is back, the kept event 7 must arrive as well as the new event 8.
        host.call(CHANNEL, "logEvent", map("moduleName", "offline", "eventId", 8, "params", map("n", 2)));
        waitFor("events offline 7 {\"n\":1}");
        waitFor("events offline 8 {\"n\":2}");
    }

    @Test
    public void eventsLoggedTogetherGoInOneUploadOfBatchesOfAHundredLastFirst() {
        // A channel of its own, so that no other event of the app joins the batches.
        PbChannel channel = PbChannel.create();
        // The 250 events must reach the server as exactly three batch requests: one of 50 followed
        // by two of 100. The 50-event remainder is therefore sent first.
        for (int i = 0; i < 250; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("i_l", i);
            // The flush mode is passed as the ordinal int of FlushType.AUTO.
            channel.logEvent(new EventLog("batch", i, bundle, "s"), FlushType.AUTO.ordinal());
        }
        // The loop pumps at most 100 × 100 ms and stops once three matching requests exist. A
        // fourth request present by then would fail the exact-list check.
        for (int i = 0; i < 100 && requests(": batch").size() < 3; i++) host.pump(100);
        assertEquals(Arrays.asList("events 50: batch", "events 100: batch", "events 100: batch"), requests(": batch"));
    }

    @Test
    public void anSdkLogGoesToItsSdkChannel() {
        Bundle bundle = new Bundle();
        bundle.putString("ad_s", "splash");
        // Forwarding with source "starksdk" must arrive as a "logs" line that names the source
        // twice, followed by event 5 and the Bundle as JSON.
        Sdk.forwardEvent("starksdk", 5, bundle);
        waitFor("logs starksdk starksdk 5 {\"ad_s\":\"splash\"}");
    }

    @Test
    public void theHeartbeatSlowsDownAsTheSessionGrows() throws Exception {
        AbChannel channel = AbChannel.create();
        AtomicReference<Looper> looper = new AtomicReference<>();
        // The heartbeat is scheduled on the channel's own handler thread. This task records that
        // thread's looper, whose shadow can then report the next scheduled time.
        channel.postToHandler(() -> looper.set(Looper.myLooper()));
        while (looper.get() == null) Thread.sleep(10);
        // Each pair is {online duration, expected delay}. A session 2 h old waits 20 min, 10 min
        // waits 5 min, 2 min waits 1 min, and 0 waits 15 s.
        long[][] stages = {{2 * 3600 * 1000, 20 * 60 * 1000}, {10 * 60 * 1000, 5 * 60 * 1000}, {2 * 60 * 1000, 60 * 1000}, {0, 15 * 1000}};
        for (long[] stage : stages) {
            SessionStore.setOnlineDuration(stage[0]);
            channel.scheduleHeartbeat();
            // The delay is the next task's scheduled time minus the current uptime.
            assertEquals(stage[1], shadowOf(looper.get()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        }
    }

    @Test
    public void aNewSessionStartsAfterThirtyMinutesAwayOrWhenTheClockWentBack() {
        PbChannel channel = PbChannel.create();
        long now = System.currentTimeMillis();
        String session = SessionStore.getSessionId();
        // A last exit 29 minutes ago keeps the session id. 31 minutes gives a new id and resets
        // the online duration from 5000 to 0. A last exit one minute in the future also gives a
        // new id.
        SessionStore.setLastExitTime(now - 29 * 60 * 1000);
        channel.checkSessionRestart();
        assertEquals(session, SessionStore.getSessionId());
        SessionStore.setOnlineDuration(5000);
        SessionStore.setLastExitTime(now - 31 * 60 * 1000);
        channel.checkSessionRestart();
        assertNotEquals(session, SessionStore.getSessionId());
        assertEquals(0, SessionStore.getOnlineDuration());
        session = SessionStore.getSessionId();
        SessionStore.setLastExitTime(now + 60 * 1000);
        channel.checkSessionRestart();
        assertNotEquals(session, SessionStore.getSessionId());
    }

    @Test
    public void theApmCheckConfigSurvivesAParcelAndStopsAfterThreeFailures() {
        Parcel parcel = Parcel.obtain();
        // The config is written through SdkConfigParcel and rebuilt through CREATOR after
        // rewinding to position 0, so the checks run on the rebuilt copy.
        SdkConfigParcel.of(new ApmUploadConfig()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SdkConfigParcel config = SdkConfigParcel.CREATOR.createFromParcel(parcel);
        // With the first and third arguments fixed at 0 and 3, the check allows a second argument
        // of 2 and refuses 3.
        assertTrue(config.isAllowed(0, 2, 3));
        assertFalse(config.isAllowed(0, 3, 3));
    }

    /**
     * Builds a HashMap from alternating key/value arguments. Keys must be Strings, an odd count
     * throws ArrayIndexOutOfBoundsException, and a repeated key keeps its later value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Takes a snapshot of the request lines that end with the suffix, under the list's lock.
     */
    private static List<String> requests(String suffix) {
        synchronized (UploadServer.requests) {
            return UploadServer.requests.stream().filter(line -> line.endsWith(suffix)).collect(Collectors.toList());
        }
    }

    /** Waits for an arrival that starts with the first text and holds the others. */
    private void waitFor(String start, String... parts) {
        // At most 300 rounds of 100 ms of pumping, about 30 s. The lock is held only during the
        // scan, so the pipeline can append between rounds.
        for (int i = 0; i < 300; i++) {
            synchronized (UploadServer.arrivals) {
                for (String line : UploadServer.arrivals) {
                    if (line.startsWith(start) && Arrays.stream(parts).allMatch(line::contains)) return;
                }
            }
            host.pump(100);
        }
        // The failure message prints every arrival, copied into a new list.
        throw new AssertionError("no arrival " + start + " " + Arrays.toString(parts) + " in " + new ArrayList<>(UploadServer.arrivals));
    }
}
