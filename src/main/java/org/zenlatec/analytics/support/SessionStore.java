/*
 * Reads and writes session fields in the private prefs file alex_session, reached through the
 * SDK's context. Every setter uses apply, so a write is visible in memory at once and reaches disk
 * asynchronously.
 */
package org.zenlatec.analytics.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.zenvenix.facade.Sdk;

/**
 * The session's state: its id, the time online counted by the heartbeat and when the app last went
 * to the background.
 */
public final class SessionStore {
    private SessionStore() {
    }

    private static SharedPreferences prefs() {
        return Sdk.getContext().getSharedPreferences("alex_session", Context.MODE_PRIVATE);
    }

    public static long getOnlineDuration() {
        // Zero when never stored.
        return prefs().getLong("online", 0);
    }

    public static void setOnlineDuration(long duration) {
        prefs().edit().putLong("online", duration).apply();
    }

    public static long getLastExitTime() {
        // 0 means no background time has been recorded.
        return prefs().getLong("exit", 0);
    }

    public static void setLastExitTime(long time) {
        prefs().edit().putLong("exit", time).apply();
    }

    public static String getSessionId() {
        // Null means no session exists yet, which is what SessionTracker.init checks for.
        return prefs().getString("sid", null);
    }

    public static void setSessionId(String sessionId) {
        prefs().edit().putString("sid", sessionId).apply();
    }
}
