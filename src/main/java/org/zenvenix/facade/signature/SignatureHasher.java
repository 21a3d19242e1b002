/*
 * Turns signing-certificate bytes into an upper-case hex SHA-1 digest, two digits per byte. It
 * applies this to the app's own package through SignatureReader, and every failure ends in empty
 * text.
 */
package org.zenvenix.facade.signature;

import android.content.Context;

import java.security.MessageDigest;

public final class SignatureHasher {
    private SignatureHasher() {
    }

    /**
     * The SHA-1 of the certificate as upper-case hex; "" without one.
     */
    public static String hash(byte[] signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signature)) {
                // %02X pads each byte, so 0x0A becomes "0A" and a successful digest is 40
                // characters long.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing digest algorithm also gives empty text.
            return "";
        }
    }

    /**
     * The hash of the app's own signature.
     */
    public static String hash(Context context) {
        return hash(SignatureReader.readSignature(context, context.getPackageName()));
    }
}
