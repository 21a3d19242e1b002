package analytics.channel;

/**
 * General Sdk Channel
 */
public abstract class SdkChannel {
    /**
     * BatchingChannel calls getChannelName from its constructor, so overrides should return
     * constants.
     */
    abstract public int getChannelId();
    abstract public String getStorageKey();
    abstract public String getChannelName();
}
