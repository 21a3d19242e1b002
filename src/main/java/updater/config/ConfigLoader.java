package updater.config;

import android.content.Context;

/**
 * <p>
 * An interface for getting a configuration. A default implementation could be fetched through the builder.
 */
public interface ConfigLoader {

    interface Provider {
        ConfigLoader get();
    }


    /**
     * config is an Object. ConfigFetcher passes a List of UpdateConfig when a result arrives, and
     * null on failure.
     */
    interface Callback {
        /**
         * Fetch task result
         *
         * @param success 成功
         */
        void onResult(boolean success, int code, Object config);
    }

    /**
     * Fetches a configuration.
     *
     * @param context  The context.
     * @param location The configuration location, used for reporting a failed fetch.
     * @param callback The callback.
     */
    void load(Context context, String location, Callback callback);
}
