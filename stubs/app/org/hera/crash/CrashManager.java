// Stand-in for the hera crash SDK (org.hera.crash, the maker's, which the first commit does not hold beyond
// app.report): the members the app calls, doing the work with the app.report part.
package org.hera.crash;

import android.app.Application;

import app.report.CrashPrefs;
import app.report.ProcessCrashHandler;

/**
 * Installs the crash handler. The app inits it only once the user has agreed to the privacy terms,
 * so init records that agreement for the silent reports.
 */
public final class CrashManager {
    private static CrashConfig config;

    private CrashManager() {
    }

    public static void init(Application app, CrashConfig crashConfig) {
        config = crashConfig;
        CrashPrefs.setPrivacyAgreed(app, true);
        ProcessCrashHandler.installIfNeeded(crashConfig);
    }

    public static CrashConfig getConfig() {
        return config;
    }

    /** Reports a caught exception silently (no prompt), in the background. */
    public static void logException(Throwable ex) {
        ProcessCrashHandler.reportException(ex);
    }
}
