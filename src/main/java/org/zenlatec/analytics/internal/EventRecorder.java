/*
 * A singleton front for the SDK's own telemetry. record passes events to the core's own-event
 * channel and drops them when there is no core. The two static methods only bump counters in
 * UploadStats.
 */
package org.zenlatec.analytics.internal;

import android.os.Bundle;

import analytics.core.AnalyticsCore;

import org.zenlatec.analytics.support.UploadStats;

/**
 * The analytics SDK's own events (heartbeat, session) go to its own channel; its internal states
 * (upload failures, busy channels) are only counted, so a failing upload sends no more events.
 */
public final class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    private EventRecorder() {
    }

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int eventId, Bundle bundle) {
        AnalyticsCore core = AnalyticsCore.getInstance();
        if (core != null) {
            core.recordOwnEvent(eventId, bundle);
        }
    }

    public static void recordStatus(int status, Bundle bundle) {
        // The counted code comes from the bundle's result_code_l int, which is 0 when missing. The
        // label joins "status" with the number, so status 3 gives "status3".
        UploadStats.record(bundle.getInt("result_code_l"), "status" + status);
    }

    public static void recordCode(int code) {
        UploadStats.record(code, "internal");
    }
}
