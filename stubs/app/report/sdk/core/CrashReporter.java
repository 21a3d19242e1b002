// Stand-in for the maker's crash report SDK (report.sdk.core, a wrapper of Tencent's Bugly that the first
// commit does not hold; Bugly's client sends to fixed hosts of its own that no setting redirects, so it is
// not started here): init only notes what it was given; crashes are caught and sent by the hera SDK.
package report.sdk.core;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void init(Context context, String appId, boolean debug, ReportStrategy strategy) {
        Log.i("report.sdk", "crash report SDK (stand-in) for " + appId + ", channel " + strategy.appChannel
                + ", version " + strategy.appVersion + (debug || strategy.debug ? ", debug" : ""));
    }
}
