/*
 * Builds one background-session event that carries the stored online duration, and hands it to
 * EventRecorder under a fixed event id.
 */
package org.zenlatec.analytics.internal;

import android.os.Bundle;

import org.zenlatec.analytics.support.SessionStore;

/**
 * Runs when the app has stayed in the background for the channel's session check: records the
 * session's time online so far, in case the app is not seen again.
 */
public final class SessionWatcher {
    private SessionWatcher() {
    }

    public static void checkExpiry() {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "background");
        bundle.putString("name_s", "session");
        // Read from SessionStore at call time; 0 when nothing has been stored yet.
        bundle.putLong("total_duration_l", SessionStore.getOnlineDuration());
        EventRecorder.getInstance().record(67301493, bundle);
    }
}
