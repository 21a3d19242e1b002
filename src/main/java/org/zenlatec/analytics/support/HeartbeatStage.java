/*
 * Three threshold checks on the session's online time. Each is a plain upper bound, so a caller
 * must test them in order, first to third, to find the stage.
 */
package org.zenlatec.analytics.support;

/**
 * The stages of the heartbeat by the session's time online: beats come every 15 s in the first
 * minute, every minute up to 5 minutes, every 5 minutes up to an hour and every 20 minutes after.
 */
public final class HeartbeatStage {
    private HeartbeatStage() {
    }

    public static boolean isFirstStage(long onlineMillis) {
        return onlineMillis < 60 * 1000;
    }

    public static boolean isSecondStage(long onlineMillis) {
        // True for anything under 5 minutes, the first stage included; e.g. 30 000 ms passes both
        // the first and second checks.
        return onlineMillis < 5 * 60 * 1000;
    }

    public static boolean isThirdStage(long onlineMillis) {
        return onlineMillis < 60 * 60 * 1000;
    }
}
