/*
 * Serves configuration strings and .prop file values through in-memory caches placed in front of
 * SyncRegistry and bundled assets. String lookups check the missingKeys set, then the LRU
 * stringCache, then SyncRegistry, and they record misses so they are not fetched again until an
 * update method clears them. Property files are parsed from assets after a header is skipped,
 * cached in propertyCache, and their reads are counted by statsFlusher. All state is static and
 * shared by every caller, and the update methods both refresh cached values and clear missing-key
 * marks.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.dorravio.client.base.CloudCore;
import org.zenvenix.facade.Sdk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();

    /**
     * Default LruCache sizing counts each entry as 1, so at most 500 strings stay cached.
     */
    private static final LruCache<String, String> stringCache = new LruCache<>(500);
    /**
     * Capacity is 500 properties in total across files, not 500 files; a file holding more than
     * 500 properties is evicted as soon as it is put.
     */
    public static final LruCache<String, Properties> propertyCache = new LruCache<String, Properties>(500) {
        @Override
        public final int sizeOf(String key, Properties value) {
            return value.size();
        }
    };

    /**
     * Holds keys known to be absent. It is checked before the cache, so repeat lookups return the
     * default without fetching. putEntries, evictEntries, putAll and updateExisting remove keys
     * from it, but evictKeys does not.
     */
    private static final CopyOnWriteArraySet<String> missingKeys = new CopyOnWriteArraySet<>();
    /**
     * Names of property files that failed to load, consulted by getPropertyOr so that a failing
     * file is not reloaded.
     */
    static final HashSet<String> missingFiles = new HashSet<>();

    private RemoteConfig() {
    }

    public static Properties loadProperties(String name) {
        Context context = Sdk.getContext();
        try {
            // A null context reaches throwNpe, and the catch turns that into a null result, the
            // same as an absent or unreadable asset.
            if (context != null) {
                InputStream inputStream = AssetStore.open(context, name);
                if (inputStream == null) {
                    return null;
                }
                Properties properties = new Properties();
                ResourceInputStream tanInputStream = new ResourceInputStream(inputStream);
                // The header is skipped before parsing so that only the body is read as UTF-8
                // properties text.
                tanInputStream.skipHeader();
                properties.load(new InputStreamReader(tanInputStream, "utf8"));
                tanInputStream.close();
                return properties;
            }
            Intrinsics.throwNpe();
        } catch (Exception exception) {
            return null;
        }
        throw null;
    }

    public static String getString(String key, String defaultValue) {
        // Example: the first lookup of an absent key fetches, gets null, marks the key missing and
        // returns the default. Later lookups stop here and skip the experiment matching below.
        if (missingKeys.contains(key)) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = stringCache.get(key);
        if (value == null) {
            value = fetchFromStore(key);
            if (value != null) {
                stringCache.put(key, value);
            }
        }
        ExperimentManager experimentManager = ExperimentManager.INSTANCE;
        // Runs for cache hits and fetched values alike, for every key that got past the checks
        // above.
        experimentManager.startMatchingExperiments(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    private static String fetchFromStore(String key) {
        ExperimentManager experimentManager = ExperimentManager.INSTANCE;
        // While an experiment for the key is running, null is returned without marking the key
        // missing, so the next lookup fetches again.
        if (experimentManager.hasRunningExperiment(key)) {
            return null;
        } else {
            String value = SyncRegistry.fetch(key);
            if (value != null) {
                return value;
            }
        }
        missingKeys.add(key);
        return null;
    }

    public static void evictKeys(Set<String> keys) {
        for (String key : keys) {
            stringCache.remove(key);
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            // Passing the default as text makes an absent key parse back to the same number. A
            // value that Long.parseLong rejects leaves defaultValue unchanged.
            String value = getString(key, String.valueOf(defaultValue));
            if (value != null) {
                defaultValue = Long.parseLong(value);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            String value = getString(key, String.valueOf(defaultValue));
            // An empty stored value and a value that Integer.parseInt rejects both yield
            // defaultValue.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            if (value != null) {
                defaultValue = Integer.parseInt(value);
                return defaultValue;
            }
            Intrinsics.throwNpe();
        } catch (Exception e) {
            return defaultValue;
        }
        throw null;
    }

    public static String getPropertyOr(String name, String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // The suffix check is case-sensitive, so a name ending in .PROP returns the default.
        if (!StringsKt.endsWith(name, ".prop", false)) {
            return defaultValue;
        }
        if (missingFiles.contains(name)) {
            return defaultValue;
        }

        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }

        Properties properties = propertyCache.get(name);
        if (properties == null) {
            properties = loadProperties(name);
            if (properties != null) {
                propertyCache.put(name, properties);
            }
        }
        if (properties != null) {
            // Only lookups against a loaded file are counted, once per call by file name, even
            // when the key is absent from that file.
            statsFlusher.increment(name);
            return properties.getProperty(key, defaultValue);
        }
        // Marking the file missing stops later calls from retrying the asset load.
        missingFiles.add(name);
        return defaultValue;
    }

    public static void evictEntries(ArrayList<StoredEntry> list) {
        for (StoredEntry storedEntry : list) {
            // packageName is the cache key; dropping it from missingKeys makes the next lookup
            // fetch again.
            stringCache.remove(storedEntry.packageName);
            missingKeys.remove(storedEntry.packageName);
        }
    }

    public static void putEntries(List<StoredEntry> list) {
        for (StoredEntry storedEntry : list) {
            // LruCache rejects null keys and values, so an entry with null data throws here.
            stringCache.put(storedEntry.packageName, storedEntry.data);
            missingKeys.remove(storedEntry.packageName);
        }
    }

    static void loadIntoCache(String name) {
        // Unlike getPropertyOr, a failed load here does not mark the name missing.
        Properties properties = loadProperties(name);
        if (properties != null) {
            propertyCache.put(name, properties);
        }
    }

    public static void putAll(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringCache.put(key, value);
            missingKeys.remove(key);
        }
    }


    public static void updateExisting(Map<String, String> newValues) {
        // The snapshot fixes which keys count as present. Example: with only a cached, the map
        // {a=1, b=2} updates a and leaves b uncached, then clears both from missingKeys so b is
        // fetched on its next lookup.
        Map<String, String> existing = stringCache.snapshot();
        for (Map.Entry<String, String> entry : newValues.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (existing.containsKey(key)) {
                stringCache.put(key, value);
            }
            missingKeys.remove(key);
        }
    }

    public static void preloadAll() {
        // Loads each listed name directly, without the .prop suffix check or the missingFiles
        // check.
        for (String name : SyncRegistry.listNames()) {
            loadIntoCache(name);
        }
    }

    static {
        // This counter is created but never kept; only statsFlusher receives counts.
        new UsageCounter() {
            @Override
            protected final void flush(HashMap<String, Integer> hashMap) {
                CloudCore.reportStatsMap(hashMap);
            }
        };
    }

    private static final UsageCounter statsFlusher = new UsageCounter() {
        @Override
        protected final void flush(HashMap<String, Integer> hashMap) {
            // Receives the per-file counts gathered by getPropertyOr.
            CloudCore.broadcastStatsMap(hashMap);
        }
    };


    /**
     * Counts names on the main looper and hands batched counts to flush through what code 2.
     */
    public abstract static class UsageCounter extends Handler {
        private final ConcurrentHashMap<String, Integer> pendingCounts = new ConcurrentHashMap<>();
        private static final long FLUSH_DELAY_MS = 5 * 60 * 1000;

        public final void increment(String name) {
            // merge starts a name at 1 and adds 1 on each later call.
            pendingCounts.merge(name, 1, Integer::sum);
            // Flush right away once many names are pending, otherwise after a delay.
            if (pendingCounts.size() >= 50) {
                removeMessages(2);
                Message message = obtainMessage(2);
                // Front of the queue makes the flush run ahead of other pending main-thread
                // messages.
                sendMessageAtFrontOfQueue(message);
                return;
            }
            // Each increment re-arms the timer, so a steady trickle of increments below 50 names
            // flushes 5 minutes after the last one.
            removeMessages(2);
            sendEmptyMessageDelayed(2, FLUSH_DELAY_MS);
        }

        protected abstract void flush(HashMap<String, Integer> hashMap);

        public UsageCounter() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 2:
                    // An empty counter sends nothing, so flush is not called with an empty map
                    // from here.
                    if (!pendingCounts.isEmpty()) {
                        // Each count is taken out as it is copied, so increments made meanwhile
                        // stay for the next flush.
                        HashMap<String, Integer> copy = new HashMap<>();
                        for (String name : pendingCounts.keySet()) {
                            copy.put(name, pendingCounts.remove(name));
                        }
                        flush(copy);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
