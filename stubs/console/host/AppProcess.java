// Part of the host: each test starts the app as a new process would, but Robolectric keeps one class
// loader for all tests, so the app's process-wide singletons are put back to their first state here,
// before each new Application is created.
package host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class AppProcess {
    private AppProcess() {
    }

    /**
     * Unlike a new process, where every static starts over, only the fields named below are put
     * back; any other static the app or its libraries keep carries over from the earlier start.
     */
    static void reset() {
        // account: the SDK's config and part API, the logged-in cache, pending logins, the common context
        set("org.n.account.core.AccountSdk", "config", null);
        set("org.zenvenix.core.account.AccountApiHolder", "api", null);
        set("org.n.account.core.data.DbProvider", "loggedInCache", null);
        set("org.n.account.core.login.impl.BatchLoginTask", "loginInProgress", false);
        set("org.n.account.core.login.impl.BatchLoginTask", "pendingCallbacks", null);
        set("com.ai.account.AccountManager", "loginInProgress", false);
        set("com.ai.common.AppContext", "appContext", null);
        // the app-wide LocalBroadcastManager (login events to Dart)
        set("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
        // device: Odin's and the register client's one start, the tag switch, the phone ids and their
        // prompt time, the OAID, the attribution's one run
        set("org.elrotec.OdinInitializer", "initialized", false);
        set("org.teltabex.xrg.XrgClient", "started", false);
        set("org.teltabex.xut.KeywordStore", "cachedLevel", -2);
        set("org.teltabex.xut.KeywordStore", "delayScheduled", false);
        set("org.obvabex.device.DeviceIdCollector", "cachedIds", null);
        set("org.obvabex.device.DeviceIdCollector", "lastPermissionPromptTime", 0L);
        set("org.syvorix.libadt.PermissionConfig", "metaDataLoaded", false);
        set("org.ralrorex.mittmdid.help.MiitHelper", "oaid", null);
        set("com.ai.aigc_avatars.iap.OnceRunner", "executed", false);
        set("com.ai.aigc_avatars.startup.SdkInitializer", "attribution", null);
        // WorkManager and the start-up library that initializes it (the app's providers run again)
        set("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null);
        set("androidx.startup.AppInitializer", "sInstance", null);
        // the config files' download pool: the earlier start's downloads end with its process (queued ones
        // never run), and this start's pool is empty
        newDownloadPool();
    }

    private static void newDownloadPool() {
        try {
            Object holder = Class.forName("app.sync.TaskPool", true, Thread.currentThread().getContextClassLoader())
                    .getField("holderFactory").get(null);
            Field pool = holder.getClass().getDeclaredField("pool");
            pool.setAccessible(true);
            Object old = pool.get(holder);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) old.getClass().getField("executor").get(old);
            executor.getQueue().clear();
            executor.shutdown();
            // A killed process stops its running downloads at once; here the running ones are let
            // finish, for up to 60 s, before the new pool replaces the old, and only the queued
            // ones are dropped.
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) throw new IllegalStateException("host: an earlier start's download did not end");
            pool.set(holder, old.getClass().getConstructor().newInstance());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException("host: can't empty the download pool", e);
        }
    }

    /** Sets a static field; an AtomicReference/AtomicBoolean or collection field is reset in place. */
    private static void set(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object current = field.get(null);
            if (current instanceof AtomicReference) ((AtomicReference<?>) current).set(null);
            else if (current instanceof AtomicBoolean) ((AtomicBoolean) current).set((Boolean) value);
            else if (current instanceof Collection) ((Collection<?>) current).clear();
            else field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("host: can't reset " + className + "." + fieldName, e);
        }
    }
}
