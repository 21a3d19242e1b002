// Stand-in for the maker's user-tag SDK (org.usertag, no registry serves it): the job's stats events,
// handed to the app's event sink (Sdk.forwardEvent).
package org.usertag.sdk.stats;

import android.os.Bundle;

import org.zenvenix.facade.Sdk;

import java.util.Map;

public final class StatsLogger {
    private static final int EVENT_ID = 84037493;

    public static void log(int id, Bundle data, boolean immediate) {
        Sdk.forwardEvent("xut", id, data);
    }

    public static void logKeywords(Map<String, String> keywords) {
        Bundle data = new Bundle();
        data.putString("name_s", "eKeywords");
        data.putString("text_s", String.valueOf(keywords.keySet()));
        log(EVENT_ID, data, false);
    }

    public static final class Events {
        public static void log(Bundle data) {
            StatsLogger.log(EVENT_ID, data, false);
        }
    }
}
