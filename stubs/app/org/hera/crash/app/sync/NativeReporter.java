// Stand-in for the hera crash SDK's report fillers (org.hera.crash.app.sync, which the first commit does not
// hold): each adds its fields to a crash record made from a native crash log.
package org.hera.crash.app.sync;

import org.hera.crash.CrashRecord;

/**
 * Marks the report as a native crash.
 */
public class NativeReporter {
    public void fill(CrashRecord report, Thread thread, Throwable ex) {
        report.getConfig().putString("type", "native");
    }
}
