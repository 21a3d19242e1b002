// Stand-in for the hera crash SDK's report fillers (org.hera.crash.app.sync, which the first commit does not
// hold): each adds its fields to a crash record made from a native crash log.
package org.hera.crash.app.sync;

import android.os.Build;

import org.hera.crash.CrashRecord;

/**
 * Adds the device and system.
 */
public class ExtraReporter {
    public void fill(CrashRecord report, Thread thread, Throwable ex) {
        CrashRecord.DataStore store = report.getConfig();
        store.putString("device", Build.MANUFACTURER + " " + Build.MODEL);
        store.putString("os", "Android " + Build.VERSION.RELEASE);
    }
}
