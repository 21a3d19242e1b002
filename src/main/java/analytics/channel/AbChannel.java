package analytics.channel;

import org.zenlatec.analytics.storage.StorageKeys;

public class AbChannel extends EventReporter {

    private AbChannel() {

    }

    public static AbChannel create() {
        return new AbChannel();
    }

    @Override
    public String getStorageKey() {
        // The suffix differs from every other channel shown, so keys built from the same prefix do
        // not collide.
        return StorageKeys.getPrefix() + "_ab_el_v1";
    }

    @Override
    public int getChannelId() {
        // No other channel shown uses id 1.
        return 1;
    }

    @Override
    public String getChannelName() {
        return "ab_ch";
    }
}
