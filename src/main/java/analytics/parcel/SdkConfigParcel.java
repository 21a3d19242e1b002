package analytics.parcel;

import analytics.upload.UploadConfig;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps an UploadConfig so it can travel in a Bundle. Instances come only from of() or CREATOR.
 */
public class SdkConfigParcel implements Parcelable {

    private UploadConfig config;

    public static SdkConfigParcel of(UploadConfig config) {
        return new SdkConfigParcel(config);
    }

    /**
     * Delegates the check to the wrapped config.
     */
    public boolean isAllowed(long currentTime, int sdkFailureCount, int eventId) {
        // Throws NullPointerException when the wrapped config is null.
        return config.isAllowed(currentTime, sdkFailureCount, eventId);
    }

    private SdkConfigParcel(UploadConfig config) {
        this.config = config;
    }

    private SdkConfigParcel(Parcel in) {
        this.config = in.readParcelable(UploadConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(config, flags);
    }
    public static final Creator<SdkConfigParcel> CREATOR = new Creator<SdkConfigParcel>() {

        @Override
        public SdkConfigParcel createFromParcel(Parcel in) {
            return new SdkConfigParcel(in);
        }

        @Override
        public SdkConfigParcel[] newArray(int size) {
            return new SdkConfigParcel[size];
        }
    };
}
