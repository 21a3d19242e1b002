// Stand-in for the maker's common library (not served by any registry): bytes as Base64 text, the form
// RsaCipher decodes with android.util.Base64.
package org.common.core.util;

import android.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
