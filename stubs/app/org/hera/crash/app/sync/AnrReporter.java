// Stand-in for the hera crash SDK's report fillers (org.hera.crash.app.sync, which the first commit does not
// hold): each adds its fields to a crash record made from a native crash log.
package org.hera.crash.app.sync;

import android.app.ActivityManager;
import android.content.Context;

import org.hera.crash.CrashRecord;

/**
 * Adds whether the app was in the foreground when the report was made.
 */
public class AnrReporter {
    private final Context context;

    public AnrReporter(Context context) {
        this.context = context;
    }

    public void fill(CrashRecord report, Thread thread, Throwable ex) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        report.getConfig().putString("foreground",
                String.valueOf(info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
    }
}
