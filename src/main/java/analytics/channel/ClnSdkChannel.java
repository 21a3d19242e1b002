package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

/**
 * Cln Sdk Channel
 */
public class ClnSdkChannel extends BatchingChannel {
    private ClnSdkChannel() {

    }

    public static ClnSdkChannel create() {
        return new ClnSdkChannel();
    }

    @Override
    public String getStorageKey() {
        // LogStore saves and loads this channel's logs under this key, so changing it leaves
        // earlier saved logs unread.
        return StorageKeys.getPrefix() + "_cl_sn_v1";
    }

    @Override
    public int getChannelId() {
        return 5;
    }

    @Override
    public String getChannelName() {
        // Also names this channel's handler thread.
        return "cl_sd";
    }

    /**
     * Get Sdk Name
     * @return String
     */
    @Override
    public String getSdkName() {
        // Sent with every uploaded batch.
        return "clnsdk";
    }
}
