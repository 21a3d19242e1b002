// Stand-in for the hera crash SDK's report fillers (org.hera.crash.app.sync, which the first commit does not
// hold): each adds its fields to a crash record made from a native crash log.
package org.hera.crash.app.sync;

import android.content.Context;

import org.hera.crash.CrashRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Adds the ids of the report and the trace (for a native log, the log's text).
 */
public class JavaReporter {
    private final Callback callback;

    public JavaReporter(Context context, Callback callback) {
        this.callback = callback;
    }

    public void fill(CrashRecord report, Thread thread, Throwable ex) {
        CrashRecord.DataStore store = report.getConfig();
        store.putString("product_id", callback.getProductId());
        store.putString("client_id", callback.getClientId());
        store.putString("crash_id", callback.getCrashId());
        store.putString("channel_id", callback.getChannelId());
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        store.putString("trace", trace.toString());
    }

    public interface Callback {
        String getProductId();

        String getClientId();

        String getCrashId();

        String getChannelId();
    }
}
