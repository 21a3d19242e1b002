/*
 * Fetches update configurations from the cloud client and reports them to a ConfigLoader callback
 * on the UI thread. getInstance lazily creates one shared instance, and the loading flag on it
 * keeps requests from overlapping: load sets the flag, and only the UI-thread task that delivers
 * the result clears it. On a non-null result the cloud records are wrapped as update configs and
 * passed on with the result code. On a null result a stats event is logged and the callback gets a
 * failure.
 */
package updater.config;

import updater.stats.StatsEvents;
import updater.stats.StatsLogger;

import android.content.Context;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.galsatia.Result;

 class ConfigFetcher implements ConfigLoader {

    /**
     * Volatile because the posted UI-thread task clears it, while load reads and sets it under the
     * instance lock.
     */
    private volatile boolean loading; // Whether a request is in progress

    private static ConfigFetcher instance;

    public static ConfigFetcher getInstance() {
        synchronized (ConfigFetcher.class) {
            if (instance == null) {
                synchronized (ConfigFetcher.class) {
                    if (instance == null) {
                        instance = new ConfigFetcher();
                    }
                }
            }
            return instance;
        }
    }


    @Override
    public synchronized void load(final Context context, final String url, final Callback callback) {
        // A call made while a request is pending returns at once, and its callback is never
        // invoked.
        if (loading) {
            return;
        }
        loading = true;

        org.dorravio.client.CloudClient.listenForResult(context, new org.dorravio.client.CloudClient.ResultCallback() {
            @Override
            public void onResult(final Result result) {
                if (result != null) {
                    List<org.dorravio.client.CloudRecordInfo> list =
                            org.dorravio.client.CloudClient.getConfigs(context);
                    // Records are wrapped here in the listener callback, before the hop to the UI
                    // thread, so the callback receives UpdateConfig objects.
                    final List<com.nox.model.UpdateConfig> wrapped = new ArrayList<>();
                    for (org.dorravio.client.CloudRecordInfo config : list) {
                        wrapped.add(new com.nox.model.UpdateConfig(config));
                    }
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            int code = result.code;
                            // Success means code 0. For example, code 5 gives onResult(false, 5,
                            // wrapped), with the configs still attached.
                            callback.onResult(code == 0, code, wrapped);
                            // Cleared only after the callback returns, so a load started from
                            // inside the callback is ignored.
                            loading = false;
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    // A null result is logged with the url and code -1, the same -1 that is passed
                    // to the callback below.
                    StatsLogger.log(67297653,
                            StatsEvents.buildEvent(url,-1, 0L, 0, false, 0),
                            true);
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            callback.onResult(false, -1, null);
                            loading = false;
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        });
    }
}
