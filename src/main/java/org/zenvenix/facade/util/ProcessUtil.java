/*
 * On API 28 and later it asks Application for the process name. Older versions read
 * /proc/self/cmdline, whose first NUL-terminated field is the name.
 */
package org.zenvenix.facade.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    /**
     * This process's name; "" when it can't be read.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // The 256-byte buffer bounds the read, so a longer name is cut there.
            byte[] buf = new byte[256];
            // read returns -1 at end of stream; max turns that into 0 and so an empty name.
            int n = Math.max(in.read(buf), 0);
            int end = 0;
            // Stops at the first NUL; e.g. "com.app:remote" followed by a NUL gives
            // com.app:remote.
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        } finally {
            // Closes even on failure; in is still null when opening failed.
            StreamUtils.closeQuietly(in);
        }
    }
}
