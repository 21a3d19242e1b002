/*
 * Computes the CRC32 of a byte array as an unsigned value from 0 to 4294967295. It returns -1 if
 * the update throws, for example on a null array.
 */
package org.n.account.core.net;

import java.util.zip.CRC32;

public class Crc32Util {

    public static long crc32(byte[] buffer) {
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(buffer);
            return crc32.getValue();

        } catch (Exception e) {
            // ignore
            return -1;
        }
    }
}
