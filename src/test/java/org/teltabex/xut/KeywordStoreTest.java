/*
 * Robolectric tests of the keyword tag job. The first test resets the stored keyword checksum so
 * that a fresh run counts as a change. It runs the job once and expects exactly one tags-updated
 * broadcast, the saved interest keyword, a switch value of 1, and the next run enqueued in
 * WorkManager as the unique work uTag.uTagJob. The second test cuts off the network so that runs
 * fail. It records the schedule delay of each eSetJob event from its own source and expects three
 * growing retry delays, then the regular one.
 */
package org.teltabex.xut;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import org.homeplanet.sharedpref.SharedPref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.teltabex.xut.core.UserTagManager;
import org.zenvenix.facade.provider.Providers;

@RunWith(RobolectricTestRunner.class)
public class KeywordStoreTest {

    @Test
    public void tagJobSavesTheServersKeywordsBroadcastsThemAndGetSwitchReadsThem() throws Exception {
        Host host = Host.start(System.out);
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> updates = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(TagBroadcasts.ACTION_TAGS_UPDATED), Context.RECEIVER_NOT_EXPORTED);
        // The start's own tag job may already have saved these keywords (no change, no broadcast): forget them.
        for (int i = 0; i < 50 && SharedPref.getInt(app, "loki_zc_pref", "n_key_word_crc32", 0) == 0; i++) host.pump(100);
        // With the checksum back at 0, the next run's keywords cannot match the stored value, so
        // the run must save them again and broadcast.
        SharedPref.putInt(app, "loki_zc_pref", "n_key_word_crc32", 0);
        // Pumping before the list is cleared lets any broadcast still queued from the start arrive
        // now, so it is not counted against the run below.
        host.pump(200);
        updates.clear();
        KeywordStore.scheduleExternal();
        // Polls at most 100 times for the first broadcast; exactly one is expected, so a run that
        // broadcast twice would fail.
        for (int i = 0; i < 100 && updates.isEmpty(); i++) host.pump(100);
        assertEquals(1, updates.size());
        assertEquals("painting", KeywordStore.getPrefString("interest", null));
        assertEquals(1, KeywordStore.getSwitch());
        // The next run is an hour on: WorkManager's, not a handler's.
        List<WorkInfo> next = List.of();
        // WorkManager may not have recorded the next run yet when the broadcast arrives, so the
        // unique work is polled at most 50 times until it lists something.
        for (int i = 0; i < 50 && next.isEmpty(); i++) {
            host.pump(100);
            next = WorkManager.getInstance(app).getWorkInfosForUniqueWork("uTag.uTagJob").get();
        }
        // ENQUEUED rather than RUNNING shows that the next run is waiting for its delay.
        assertEquals(WorkInfo.State.ENQUEUED, next.get(0).getState());
    }

    @Test
    public void failedRunsRetryAfterTwoFiveAndTenMinutesThenTheNextInterval() {
        Host host = Host.start(System.out);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the runs cannot reach the server, which sends them down the retry
        // path the test measures.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Long> delays = new ArrayList<>();
        List<String> others = new ArrayList<>();
        UserTagManager manager = UserTagManager.getInstance();
        // Only eSetJob events count. Those from the "test" source give the scheduled delay, and
        // any other source marks a round that the app's own runs interfered with.
        Providers.setEventHandler((name, id, extra) -> {
            if (!"eSetJob".equals(extra.getString("name_s"))) return;
            if ("test".equals(extra.getString("from_source_s"))) delays.add(extra.getLong("schedule_time_l"));
            else others.add(extra.getString("from_source_s"));
        });
        // The app's own tag runs (the start's, the sync timer's every few seconds) share the retries: a round one cuts into is run again.
        for (int round = 0; round < 5 && (round == 0 || !others.isEmpty()); round++) {
            // Waits, for at most 100 pumps, until the manager's private state field reads IDLE, so
            // the round starts with no run in flight.
            for (int i = 0; i < 100 && !"IDLE".equals(ReflectionHelpers.<Object>getField(manager, "state").toString()); i++) host.pump(100);
            delays.clear();
            others.clear();
            // The in-memory retry index and the stored time index are both reset, so the first
            // failure of the round takes the first retry delay.
            ReflectionHelpers.setField(manager, "retryIndex", 0);
            SharedPref.putInt(app, "loki_zc_pref", "n_time_index", 0);
            for (int run = 1; run <= 4; run++) {
                manager.enqueue("test", new Data.Builder().build());
                // Each enqueue waits for its own event before the next one, so delays holds one
                // entry per run, in order.
                for (int i = 0; i < 50 && delays.size() < run; i++) host.pump(100);
            }
            host.pump(200);
        }
        // Expected delays in milliseconds: 120000, 300000 and 600000 for the three retries, then
        // 60000 once the retries are used up.
        assertEquals(Long.valueOf(120000), delays.get(0));
        assertEquals(Long.valueOf(300000), delays.get(1));
        assertEquals(Long.valueOf(600000), delays.get(2));
        assertEquals(Long.valueOf(60000), delays.get(3));
    }
}
