package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

public class PbChannel extends EventReporter {

    private PbChannel() {

    }

    public static PbChannel create() {
        return new PbChannel();
    }

    @Override
    public String getStorageKey() {
        // The suffix differs from every other channel shown, so keys built from the same prefix do
        // not collide.
        return StorageKeys.getPrefix() + "_pb_el_v1";
    }

    @Override
    public int getChannelId() {
        // No other channel shown uses id 0.
        return 0;
    }

    @Override
    public String getChannelName() {
        return "pb_ch";
    }
}
