/*
 * Reports disabled exactly when the ENABLE_ALEX switch is off.
 */
package org.zenlatec.analytics.internal;

import org.zenlatec.analytics.FeatureSwitch;

/**
 * Says whether the event channels are switched off remotely; the tag names what asks.
 */
public final class EventFilter {
    private EventFilter() {
    }

    /**
     * The tag is ignored, so every caller gets the same answer.
     */
    public static boolean isDisabled(String tag) {
        return !FeatureSwitch.ENABLE_ALEX.isEnabled();
    }
}
