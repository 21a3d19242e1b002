/*
 * Robolectric tests of the rules under the remote-config jobs. They cover the 500-key value cache
 * and its fallback to SyncRegistry's stored values, how running and expired experiments treat
 * stored values and the experiment JSON, RemoteConfigFetcher's interval, and the sync requests
 * made on tag and refresh broadcasts. Each test first attaches the context and lets the start-up
 * sync finish on CloudCore's handler and RequestExecutor's pool.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.dorravio.client.base.CloudCore;
import org.galsatia.RequestExecutor;
import org.teltabex.xrg.RefreshBroadcasts;
import org.teltabex.xut.TagBroadcasts;
import org.zenvenix.facade.Sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The rules the remote-config jobs rest on: the value cache, experiment expiry and task throttling. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
    private Context context;

    @Before
    public void attach() throws InterruptedException {
        context = RuntimeEnvironment.getApplication();
        Sdk.attachContext(context);
        // The app's start syncs in the background with any config server an earlier test left running: the
        // rules are checked once that sync is over (its pass on the sync thread, then its requests, waited for
        // 10 s at most: a request that an earlier test left mid-write to the preferences can stay blocked for good
        // in Robolectric's QueuedWork once that test's state is reset).
        SyncHandler sync = ReflectionHelpers.getStaticField(CloudCore.class, "handler");
        // idle runs every message now due on the sync looper.
        shadowOf(sync.getLooper()).idle();
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(RequestExecutor.class, "EXECUTOR");
        // Polls every 10 ms until the pool has no active or queued request.
        for (int i = 0; i < 1000 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()); i++) Thread.sleep(10);
    }

    @Test
    public void theValueCacheKeepsTheLast500KeysAndFallsBackToTheStore() {
        // lru0 is stored first. The 501 values lru0 to lru500 then push lru0, the eldest, out of
        // the 500-key cache, so reading lru0 falls back to the stored value while lru500 stays
        // cached.
        SyncRegistry.putStored(Collections.singletonList(new StoredEntry(0, "lru0", "stored", "app", 0L)));
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i <= 500; i++) values.put("lru" + i, "cached" + i);
        RemoteConfig.putAll(values);
        assertEquals("cached500", RemoteConfig.getString("lru500", null));
        assertEquals("stored", RemoteConfig.getString("lru0", null));
    }

    @Test
    public void aRunningExperimentHidesItsKeysStoredValueAndAnExpiredOneIsFinished() {
        SyncRegistry.putStored(Arrays.asList(new StoredEntry(0, "running_key", "stored", "app", 0L),
                new StoredEntry(0, "expired_key", "stored", "app", 0L)));
        long now = System.currentTimeMillis();
        // Experiment fr ends a minute from now and fe ended a minute ago. Each owns one key.
        ArrayList<ConfigEntry> list = new ArrayList<>(Arrays.asList(
                new ConfigEntry("fr", "l", "v", new HashSet<>(Collections.singleton("running_key")), now + 60000, false, false, (byte) 1),
                new ConfigEntry("fe", "l", "v", new HashSet<>(Collections.singleton("expired_key")), now - 60000, false, false, (byte) 1)));
        // running_key's stored value is hidden and reads null, expired_key's stored value shows
        // again, and only fr stays in the JSON.
        ExperimentManager.INSTANCE.updateExperiments(list);
        assertNull(RemoteConfig.getString("running_key", null));
        assertEquals("stored", RemoteConfig.getString("expired_key", null));
        assertEquals("[{\"fid\":\"fr\",\"lid\":\"l\",\"vid\":\"v\"}]", ExperimentManager.INSTANCE.getExperimentJson());
    }

    @Test
    public void aTaskRunsAgainOnlyAfterItsInterval() {
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(context);
        // Clearing the timestamp makes the task due, and recordRun makes it not due. Writing 0 to
        // bfsit makes it due again at once.
        fetcher.clearTimestamp();
        assertTrue(fetcher.isExpired());
        fetcher.recordRun();
        assertFalse(fetcher.isExpired());
        Prefs.putLong(context, "bfsit", 0L);
        assertTrue(fetcher.isExpired());
    }

    /** A sync the receiver asked for waits on the sync handler (its delayed trigger); at most 5 s. */
    private static boolean syncAsked(SyncHandler sync) throws InterruptedException {
        // Polls up to 50 × 100 ms for a message with what == 1.
        for (int i = 0; i < 50 && !sync.hasMessages(1); i++) Thread.sleep(100);
        return sync.hasMessages(1);
    }

    private void send(String action) {
        // setPackage limits the broadcast to this app, and idling the main looper delivers it to
        // the receiver.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReceiverAsksForASyncOnEachTagUpdateAndEachRefreshInAReleaseBuild() throws InterruptedException {
        // The rule under test is the release-build behaviour, so Sdk.isDebuggable must be false.
        assertFalse(Sdk.isDebuggable());
        SyncHandler sync = ReflectionHelpers.getStaticField(CloudCore.class, "handler");
        // Pending what == 1 messages are cleared first, so any message found later came from this
        // broadcast.
        sync.removeMessages(1);
        send(TagBroadcasts.ACTION_TAGS_UPDATED);
        assertTrue(syncAsked(sync));
        // Two refreshes in a row must each ask for a sync, not just the first one.
        for (int refresh = 0; refresh < 2; refresh++) {
            sync.removeMessages(1);
            send(RefreshBroadcasts.REFRESH_ACTION);
            assertTrue("refresh " + refresh, syncAsked(sync));
        }
    }
}
