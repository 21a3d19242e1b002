/*
 * Interprets a byte array as UTF-8 text, with no other transformation.
 */
package org.zenvenix.facade.util;

import java.nio.charset.StandardCharsets;

/**
 * Stands where the code reads a hidden value: it decodes nothing and gives the bytes back as
 * text, so the value the caller needs comes from its settings.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] bytes) {
        // Invalid byte sequences become replacement characters rather than an error.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
