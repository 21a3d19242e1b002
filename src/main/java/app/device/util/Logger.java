/*
 * Sends a probe failure and its stack trace to the Android error log under the tag "odin".
 */
package app.device.util;

import android.util.Log;

public final class Logger {

    public static void error(Throwable t) {
        Log.e("odin", "probe failed", t);
    }
}
