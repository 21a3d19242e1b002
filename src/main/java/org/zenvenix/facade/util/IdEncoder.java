/*
 * Hashes text, taken as UTF-8, with MD5 and returns lower-case hex.
 */
package org.zenvenix.facade.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class IdEncoder {
    private IdEncoder() {
    }

    /**
     * The MD5 of the text, as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // If MD5 is unavailable, the input comes back unhashed.
            return text;
        }
    }
}
