/*
 * Creates the crash report for the calling thread and copies the remote-config client's diagnostic
 * bundle into its text fields.
 */
package app.report;

import android.content.Context;
import android.os.Bundle;

import app.sync.DiagnosticsProvider;

/**
 * Makes the report of a crash of the current thread (a null throwable gives a report without a
 * trace, to be filled by the reporters).
 */
final class CrashReportFactory {
    private CrashReportFactory() {
    }

    static CrashReport create(Context context, Throwable ex) {
        CrashReport report = new CrashReport(Thread.currentThread(), ex);
        // The remote-config client's diagnostics (its ReportExtension) become fields of the report.
        Bundle diagnostics = new Bundle();
        new DiagnosticsProvider().addDiagnostics(diagnostics, context);
        for (String key : diagnostics.keySet()) {
            // Every value becomes text through String.valueOf, so a null bundle value is stored as
            // the string "null".
            report.getFiles().putString(key, String.valueOf(diagnostics.get(key)));
        }
        return report;
    }
}
