/*
 * Creates a session id only when none is stored, and zeroes the stored time online whenever a new
 * id is made, so an id and its counted duration always start together.
 */
package org.zenlatec.analytics.internal;

import android.content.Context;
import android.os.Looper;

import org.zenlatec.analytics.support.SessionStore;

import java.util.UUID;

/**
 * Keeps the session: a new one gets a new id and starts its time online from zero.
 */
public final class SessionTracker {
    private SessionTracker() {
    }

    public static synchronized void init(Context context, Looper looper) {
        // Only the stored id decides, so a session kept from an earlier launch survives init.
        if (SessionStore.getSessionId() == null) {
            startNewSession();
        }
    }

    /**
     * A key event keeps the current session: only the time away (EventReporter.checkSessionRestart)
     * starts a new one.
     */
    public static void onKeyEvent(String eventName) {
    }

    public static synchronized void startNewSession() {
        SessionStore.setSessionId(UUID.randomUUID().toString());
        // Zeroing here keeps the duration reported later tied to the new id alone.
        SessionStore.setOnlineDuration(0);
    }
}
