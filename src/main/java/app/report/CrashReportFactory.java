package app.report;

import android.content.Context;

/**
 * Makes the report of a crash of the current thread (a null throwable gives a report without a
 * trace, to be filled by the reporters).
 */
final class CrashReportFactory {
    private CrashReportFactory() {
    }

    static CrashReport create(Context context, Throwable ex) {
        return new CrashReport(Thread.currentThread(), ex);
    }
}
