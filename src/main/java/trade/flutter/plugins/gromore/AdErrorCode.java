/*
 * Fixed plugin error codes, each pairing a numeric code with a message, turned on demand into the
 * ad library's AdError.
 */
package trade.flutter.plugins.gromore;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;

/**
 * Ad Error Code
 */
enum AdErrorCode {
    NULL_AD(100000, "Ad does not exist"),
    NULL_ACTIVITY(100001, "Activity does not exist");

    private final int code;
    @NonNull private final String message;

    AdErrorCode(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    int getCode() {
        return code;
    }

    @NonNull
    final AdError toAdError() {
        // Each call builds a new AdError; NULL_AD, for example, gives code 100000 with "Ad does
        // not exist".
        return new AdError(this.getCode(), this.getMessage());
    }

    @NonNull String getMessage() {
        return message;
    }
}
