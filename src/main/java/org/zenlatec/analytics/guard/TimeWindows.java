/*
 * Threshold checks on elapsed milliseconds. Only isWithinThirtyMinutes works out the elapsed time
 * itself, from the stored timestamp; the others expect the caller to pass a duration already
 * elapsed.
 */
package org.zenlatec.analytics.guard;

import android.content.Context;

public class TimeWindows {

    public static boolean isWithinThirtyMinutes(Context context) {
        long installTime = TimestampStore.getTimestamp(context);
        // 1,800,000 ms is 30 minutes and the comparison is strict. A timestamp in the future gives
        // a negative difference, which counts as within.
        return System.currentTimeMillis() - installTime < 1800000L;
    }


    public static boolean isWithinFiveMinutes(long installStuff) {
        return installStuff < 300000L;
    }


    public static boolean isWithinOneMinute(long stampStuff) {
        return stampStuff < 60000L;
    }

    public static boolean isWithinTwoHours(long adTime) {
        return adTime < 7200000L;
    }
}
