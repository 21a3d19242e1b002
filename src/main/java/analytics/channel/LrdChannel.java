package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

/**
 * Lrd Sdk Channel
 */

public class LrdChannel extends BatchingChannel{
    private LrdChannel() {

    }

    public static LrdChannel create() {
        return new LrdChannel();
    }

    @Override
    public String getStorageKey() {
        // LogStore saves and loads this channel's logs under this key, so changing it leaves
        // earlier saved logs unread.
        return StorageKeys.getPrefix() + "_lr_sn_v1";
    }

    @Override
    public int getChannelId() {
        return 6;
    }

    @Override
    public String getChannelName() {
        // Also names this channel's handler thread.
        return "lrd_sd";
    }

    /**
     * Get Sdk Name
     * @return String
     */
    @Override
    public String getSdkName() {
        // Sent with every uploaded batch.
        return "lrdsdk";
    }
}
