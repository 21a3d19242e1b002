/*
 * Answers, for a log channel's tag, whether it is skipped, by asking EventFilter.isDisabled about
 * the same tag.
 */
package org.zenlatec.analytics.internal;

/**
 * Says whether the SDK log channels are switched off remotely; the same switch as the events'.
 */
public final class LogFilter {
    private LogFilter() {
    }

    public static boolean shouldSkip(String tag) {
        return EventFilter.isDisabled(tag);
    }
}
