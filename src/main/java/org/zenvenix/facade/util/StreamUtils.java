/*
 * Closes a resource and swallows every exception, so it can sit in a finally block without hiding
 * the original error.
 */
package org.zenvenix.facade.util;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Accepts null; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
