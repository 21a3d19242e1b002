/*
 * Base for parcelable upload gates. Subclasses decide isAllowed and hold no file descriptors,
 * which is why describeContents returns 0.
 */
package analytics.upload;

import android.os.Parcelable;

/**
 * Decides whether an upload check may run now.
 */
public abstract class UploadConfig implements Parcelable {
    public abstract boolean isAllowed(long currentTime, int sdkFailureCount, int eventId);

    @Override
    public int describeContents() {
        return 0;
    }
}
