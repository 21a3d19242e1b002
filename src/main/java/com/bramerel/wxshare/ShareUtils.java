/*
 * Holds two helpers for building WeChat messages, reached through the single shared instance
 * field. One makes transaction ids by appending the current millisecond time to a prefix. The
 * other shrinks a bitmap's encoded bytes toward a byte limit.
 */
package com.bramerel.wxshare;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareUtils {
    public static final ShareUtilsImpl instance = new ShareUtilsImpl(null);

    public static final class ShareUtilsImpl {
        private ShareUtilsImpl() {
        }

        public final String appendTimestamp(String type) {
            // A null prefix yields only the digits; prefix "img" at time 1234 gives "img1234".
            return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        // Starts with a PNG, then retries as JPEG with decreasing quality while the data is larger than bytesSize
        public final byte[] compressToSize(Bitmap bitmap, int bytesSize) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            int quality = 100;
            // JPEG qualities tried are 100, 90 down to 20, and reaching 10 ends the loop, so the
            // returned bytes can still exceed bytesSize.
            while (outputStream.toByteArray().length > bytesSize && quality != 10) {
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                quality -= 10;
            }
            return outputStream.toByteArray();
        }

        public ShareUtilsImpl(DefaultConstructorMarker marker) {
            this();
        }
    }
}
