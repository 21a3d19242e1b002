// Stand-in for the hera crash SDK (org.hera.crash, the maker's, which the first commit does not hold beyond
// app.report): the members the app calls, doing the work with the app.report part.
package org.hera.crash;

import org.crashrecovery.service.ReportUploader;

/**
 * A part of the app that the crash handler asks about each crash: onCrash decides whether the crash
 * is handled (SKIP: no report, no prompt), report adds to the crash record.
 */
public abstract class CrashCollector {
    public enum Decision {CONTINUE, SKIP}

    public Decision onCrash(Thread crashThread, Throwable ex) {
        return Decision.CONTINUE;
    }

    public abstract void report(CrashRecord store, Thread crashThread, Throwable ex);

    /**
     * Sends, in the background, the reports that earlier runs left unsent.
     */
    public static void flushPending() {
        ReportUploader.uploadPendingInBackground(CrashManager.getConfig());
    }

    CrashHandler asHandler() {
        return new CrashHandler() {
            @Override
            public Action onCrash(Thread thread, Throwable ex) {
                return CrashCollector.this.onCrash(thread, ex) == Decision.SKIP ? Action.SKIP : Action.CONTINUE;
            }

            @Override
            public void report(CrashRecord report, Thread thread, Throwable ex) {
                CrashCollector.this.report(report, thread, ex);
            }

            @Override
            public void finish() {
            }
        };
    }
}
