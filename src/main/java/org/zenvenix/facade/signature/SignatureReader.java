/*
 * Fetches a package's signatures from PackageManager with GET_SIGNATURES and returns the raw bytes
 * of the first one.
 */
package org.zenvenix.facade.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SignatureReader {
    private SignatureReader() {
    }

    /**
     * The first signing certificate of the package; null without a context or a signature.
     */
    public static byte[] readSignature(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first entry is used when several are present; an empty array counts as
            // none.
            return info.signatures == null || info.signatures.length == 0 ? null : info.signatures[0].toByteArray();
        } catch (Exception e) {
            // An unknown package name lands here and yields null.
            return null;
        }
    }
}
