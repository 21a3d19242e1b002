package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

/**
 * AD Sdk Channel
 */
public class AdSdkChannel extends BatchingChannel {

    private AdSdkChannel() {

    }

    public static AdSdkChannel create() {
        return new AdSdkChannel();
    }

    @Override
    public String getStorageKey() {
        // LogStore saves and loads this channel's logs under this key, so changing it leaves
        // earlier saved logs unread.
        return StorageKeys.getPrefix() + "_ad_sn_v1";
    }

    @Override
    public int getChannelId() {
        return 4;
    }

    @Override
    public String getChannelName() {
        // Also names this channel's handler thread.
        return "ad_sd";
    }

    /**
     * Get Sdk Name
     * @return String
     */
    @Override
    public String getSdkName() {
        // Sent with every uploaded batch.
        return "starksdk";
    }
}
