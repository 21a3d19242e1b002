package org.zenlatec.analytics;

import org.zenlatec.analytics.core.log.api.EventLogger;

/**
 * The analytics SDK's entry.
 */
public final class AnalyticsSdk {
    private AnalyticsSdk() {
    }

    public static EventLogger getLogger(String module) {
        return new EventLogger(module);
    }
}
