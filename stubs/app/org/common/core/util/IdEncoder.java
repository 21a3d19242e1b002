// Stand-in for the maker's common library (not served by any registry): the MD5 digest as lower-case hex.
package org.common.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class IdEncoder {
    /** Lower-case hex MD5 of the UTF-8 text, or null when it can't be computed. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
