/*
 * Upload gate for the APM channel that looks only at the failure count it is given. The current
 * time and the event id play no part.
 */
package analytics.upload;

import android.os.Parcel;

/**
 * The APM channel's check: allowed until the SDK has failed MAX_FAILURES times in a row.
 */
public class ApmUploadConfig extends UploadConfig {
    static final int MAX_FAILURES = 3;

    @Override
    public boolean isAllowed(long currentTime, int sdkFailureCount, int eventId) {
        // With MAX_FAILURES at 3, counts 0, 1 and 2 allow the check, and 3 or more block it.
        return sdkFailureCount < MAX_FAILURES;
    }

    /**
     * The class has no fields, so nothing is written, and createFromParcel simply makes a fresh
     * instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ApmUploadConfig> CREATOR = new Creator<ApmUploadConfig>() {
        @Override
        public ApmUploadConfig createFromParcel(Parcel in) {
            return new ApmUploadConfig();
        }

        @Override
        public ApmUploadConfig[] newArray(int size) {
            return new ApmUploadConfig[size];
        }
    };
}
