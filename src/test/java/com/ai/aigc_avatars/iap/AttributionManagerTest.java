/*
 * Checks how AttributionManager decides whether a user counts as NATURAL or UNNATURAL, and which
 * source wins when they disagree: the remote flag, then a stored value, then the install source,
 * then the keyword store's tag switch. query() gathers whatever the manager reports into got.
 * Because results may also arrive later on the main looper, a test can wait and then inspect got.
 * Each test starts from an empty attribution store.
 */
package com.ai.aigc_avatars.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ai.aigc_avatars.iap.AttributionManager.AttributionState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.sync.RemoteConfig;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.teltabex.xut.KeywordStore;

@RunWith(RobolectricTestRunner.class)
public class AttributionManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared between query() and the looper-driven callbacks, so results reported after query()
     * has returned still land here.
     */
    private final List<AttributionState> got = new ArrayList<>();

    @Before
    public void newStore() {
        // The store is kept in a static field, made for the first app of the test JVM.
        ReflectionHelpers.setStaticField(AttributionManager.class, "prefs", null);
    }

    /**
     * Clears got and asks for the state. Returns the first state reported during the call, or null
     * when nothing was reported before the call returned.
     */
    private AttributionState query() {
        got.clear();
        AttributionManager.INSTANCE.query(app, state -> {
            got.add(state);
            return Unit.INSTANCE;
        });
        return got.isEmpty() ? null : got.get(0);
    }

    /**
     * Writes the level into the loki_kws_pref preferences with commit(), so it is on disk before
     * the next read. It then sets KeywordStore's cachedLevel to -2, so a level cached by an
     * earlier query does not hide the new one.
     */
    private void tagSwitch(String level) {
        app.getSharedPreferences("loki_kws_pref", 0).edit().putString("", level).commit();
        ReflectionHelpers.setStaticField(KeywordStore.class, "cachedLevel", -2);
    }

    @Test
    public void flagThenStoredValueThenInstallSourceThenTagSwitch() {
        tagSwitch("0");
        assertEquals(AttributionState.UNNATURAL, query());

        // Setting an installer package is enough to make the answer NATURAL.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertEquals(AttributionState.NATURAL, query());

        // A stored value outranks the install source. It is set back to NATURAL so that the next
        // step shows the flag overriding a NATURAL stored value.
        AttributionManager.INSTANCE.setAttribution(app, AttributionState.UNNATURAL);
        assertEquals(AttributionState.UNNATURAL, query());
        AttributionManager.INSTANCE.setAttribution(app, AttributionState.NATURAL);

        // With the remote flag at "1", the answer is UNNATURAL despite everything below it. The
        // finally block sets the flag back to "0" so later tests are unaffected.
        RemoteConfig.putAll(Collections.singletonMap("XEg5tv", "1"));
        try {
            assertEquals(AttributionState.UNNATURAL, query());
        } finally {
            RemoteConfig.putAll(Collections.singletonMap("XEg5tv", "0"));
        }
    }

    @Test
    public void anUnknownAttributionIsAskedAgainUntilTheTagSwitchIsThere() {
        // With no source able to decide, the first query reports nothing.
        assertEquals(null, query());
        tagSwitch("1");
        // The manager retries on the main looper. Within 600 ms of idling, one retry sees the tag
        // switch and reports NATURAL into got.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(got.contains(AttributionState.NATURAL));
    }

    @Test
    public void aNullAttributionReachesTheObservers() {
        List<AttributionState> seen = new ArrayList<>();
        UserAttributionObservable.AttributionObserver observer = new UserAttributionObservable.AttributionObserver() {
            @Override
            public void update(UserAttributionObservable observable, AttributionState attribution) {
                seen.add(attribution);
            }
        };
        // The observable is a shared instance. Removing the observer in the finally block keeps it
        // from receiving notices in other tests.
        UserAttributionObservable.INSTANCE.subscribe(observer);
        try {
            UserAttributionObservable.INSTANCE.notifyAttribution(null);
        } finally {
            UserAttributionObservable.INSTANCE.deleteObserver(observer);
        }
        // Null is passed on to observers unchanged, neither dropped nor replaced.
        assertEquals(Collections.singletonList(null), seen);
    }
}
