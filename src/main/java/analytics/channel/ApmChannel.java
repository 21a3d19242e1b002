package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

public class ApmChannel extends BatchingChannel {

    private ApmChannel() {

    }

    public static ApmChannel create() {
        return new ApmChannel();
    }

    @Override
    public String getStorageKey() {
        // LogStore saves and loads this channel's logs under this key, so changing it leaves
        // earlier saved logs unread.
        return StorageKeys.getPrefix() + "_ap_sn_v1";
    }

    @Override
    public int getChannelId() {
        return 7;
    }

    @Override
    public String getChannelName() {
        // Also names this channel's handler thread.
        return "apm_sd";
    }

    /**
     * Get Sdk Name
     * @return String
     */
    @Override
    public String getSdkName() {
        // Sent with every uploaded batch.
        return "mpasdk";
    }
}
