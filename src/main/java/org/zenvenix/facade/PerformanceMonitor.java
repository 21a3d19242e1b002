/*
 * Keeps start marks per task name in a concurrent map. A start overwrites any earlier mark for
 * that name, and each end or error consumes it, so take_l appears only on the first report after a
 * start. Both report paths fill the same bundle keys and forward through Sdk.forwardEvent with a
 * fixed event id.
 */
package org.zenvenix.facade;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times named tasks: start marks the clock, end or error forwards one XALEX_PERFORMANCE event
 * with the task's name, the duration given, the time taken since its start (take_l, when it was
 * started) and, on error, the error code and message.
 */
public final class PerformanceMonitor {
    private static final int PERFORMANCE = 67246197;
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    private PerformanceMonitor() {
    }

    public static void startPerformanceMonitor(String name) {
        // elapsedRealtime is monotonic and includes deep sleep, so take_l is unaffected by
        // wall-clock changes.
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public static void endPerformanceMonitor(String name, int duration, Bundle extra) {
        report(name, duration, "ok", extra);
    }

    public static void errorPerformanceMonitor(String name, int duration, String errorCode, String errorMsg, Bundle extra) {
        // A bundle the caller passes in is written into, not copied.
        Bundle bundle = extra == null ? new Bundle() : extra;
        // A null or empty error text leaves its key out.
        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("error_code_s", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            bundle.putString("error_msg_s", errorMsg);
        }
        report(name, duration, "fail", bundle);
    }

    private static void report(String name, int duration, String result, Bundle extra) {
        Bundle bundle = extra == null ? new Bundle() : extra;
        bundle.putString("name_s", name);
        bundle.putString("result_code_s", result);
        // duration_l is the caller's figure; take_l below is measured here.
        bundle.putLong("duration_l", duration);
        Long start = starts.remove(name);
        if (start != null) {
            // e.g. started at 1000 ms and reported at 1750 ms gives take_l 750.
            bundle.putLong("take_l", SystemClock.elapsedRealtime() - start);
        }
        Sdk.forwardEvent("XALEX_PERFORMANCE", PERFORMANCE, bundle);
    }
}
