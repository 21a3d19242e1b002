/*
 * Defines named tunable settings as shared static entries, each holding a lookup key, a default
 * and, for numbers, an allowed range. Every read looks up the config source held by
 * CollectorRegistry's instance, asks it for the key with the entry's default, and clamps numeric
 * results into range. Durations are stored as counts in their own TimeUnit and converted only when
 * read, so the same entry yields milliseconds or seconds. Nothing is cached, so each getter call
 * repeats the registry lookup and the clamp.
 */
package org.elrotec;

import odin.core.internal.CollectorRegistry;

import java.util.concurrent.TimeUnit;

/**
 * Configurations exposed.
 */
public class OdinConfigs {

    /**
     * A long setting in a fixed TimeUnit whose bounds and default are all counts of that unit.
     */
    public static class DurationConfig {

        private final String key;
        private final long minValue;
        private final long maxValue;
        private final long defaultValue;
        private final TimeUnit unit;

        DurationConfig(String key, long minValue, long maxValue, long defaultValue, TimeUnit unit) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
            this.unit = unit;
        }

        private long clampedValue() {
            long value = defaultValue;
            // Falls back to defaultValue when there is no registry instance yet or it holds no
            // config source.
            CollectorRegistry registry = CollectorRegistry.getInstance();
            if (registry != null) {
                ConfigSource configSource = registry.getConfigSource();
                if (configSource != null) {
                    value = configSource.getLongWithDefault(key, defaultValue);
                }
            }

            // Clamps into minValue..maxValue: with bounds 30..1440, a source value of 5 becomes 30
            // and 5000 becomes 1440.
            return value > maxValue ? maxValue : (value < minValue ? minValue : value);
        }

        public long getMillis() {
            final long clampedValue = clampedValue();
            // Converts the clamped count, e.g. 30 MINUTES becomes 1,800,000 ms.
            return unit.toMillis(clampedValue);
        }

        public long getSeconds() {
            long clampedValue = clampedValue();
            // From MINUTES or HOURS this is exact, e.g. 2 HOURS becomes 7200 seconds.
            return unit.toSeconds(clampedValue);
        }
    }

    /**
     * An int setting with no unit, read and clamped the same way as DurationConfig.
     */
    public static class IntConfig {

        private final String key;
        private final int minValue;
        private final int maxValue;
        private final int defaultValue;

        IntConfig(String key, int minValue, int maxValue, int defaultValue) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
        }

        public int getValue() {
            int value = defaultValue;
            CollectorRegistry registry = CollectorRegistry.getInstance();
            if (registry != null) {
                ConfigSource config = registry.getConfigSource();
                if (config != null) {
                    value = config.getIntWithDefault(key, defaultValue);
                }
            }
            return value > maxValue ? maxValue : (value < minValue ? minValue : value);
        }
    }

    /**
     * An on/off setting with no range, read through the int lookup.
     */
    public static class BooleanConfig {

        private final String key;
        private final boolean defaultValue;

        BooleanConfig(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean getValue() {
            boolean result = defaultValue;
            CollectorRegistry registry = CollectorRegistry.getInstance();
            if (registry != null) {
                ConfigSource config = registry.getConfigSource();
                if (config != null) {
                    // The default travels as 1 or 0 and any nonzero result counts as true, so a
                    // stored 2 or -1 both read as true.
                    result = config.getIntWithDefault(key, defaultValue ? 1 : 0) != 0;
                }
            }
            return result;
        }
    }

    /**
     * In minutes, 30..1440: a reading of 30 gives getMillis 1,800,000 and the 1440 cap gives
     * 86,400,000.
     */
    public static DurationConfig heartbeatInterval = new DurationConfig("yGQOylJ", 30, 1440, 30, TimeUnit.MINUTES);
    public static DurationConfig recordInterval = new DurationConfig("hXJOLo", 30, 1440, 30, TimeUnit.MINUTES);
    public static DurationConfig statsInterval = new DurationConfig("ePbbWql", 30, 1440, 120, TimeUnit.MINUTES);

    public static DurationConfig backupInterval = new DurationConfig("ePbbWql", 30, 2880, 120, TimeUnit.MINUTES);
    public static DurationConfig logInterval = new DurationConfig("KPX8eR0", 30, 1440, 30, TimeUnit.MINUTES);
    public static DurationConfig cleanupInterval = new DurationConfig("EHTzxNZ", 30, 1440, 60, TimeUnit.MINUTES);

    /**
     * Counted in seconds, not minutes: 1..60 with default 5, so getMillis is 5000 unless the
     * source overrides it.
     */
    public static DurationConfig ackTimeout = new DurationConfig("OGzQ1g3", 1, 60, 5, TimeUnit.SECONDS);
    public static DurationConfig pingInterval = new DurationConfig("MgXAYu", 30, 1440, 30, TimeUnit.MINUTES);
    /**
     * The minimum of 0 lets the source bring this down to 0 ms.
     */
    public static DurationConfig retryDelay = new DurationConfig("iHgjFJV", 0, 20, 3, TimeUnit.MINUTES);
    public static DurationConfig reportInterval = new DurationConfig("3aACVzR", 60, 1440, 120, TimeUnit.MINUTES);
    public static DurationConfig uploadInterval = new DurationConfig("vV3LCn", 60, 1440, 120, TimeUnit.MINUTES);
    public static DurationConfig syncInterval = new DurationConfig("dPPXXF0", 30, 1440, 30, TimeUnit.MINUTES);
    public static DurationConfig pollInterval = new DurationConfig("kaUh2Aa", 10, 1440, 10, TimeUnit.MINUTES);
    /**
     * Counted in hours: the default of 1 makes getSeconds return 3600.
     */
    public static DurationConfig tokenRefresh = new DurationConfig("uPWuBCq", 1, 48, 1, TimeUnit.HOURS);
    public static DurationConfig sessionTtl = new DurationConfig("FHpvxrg", 1, 336, 3, TimeUnit.HOURS);

    public static DurationConfig dailyDigest = new DurationConfig("OaNJ2Em", 1, 168, 24, TimeUnit.HOURS);
    public static DurationConfig weeklyPurge = new DurationConfig("NgGpLh", 1, 168, 3, TimeUnit.HOURS);
    public static DurationConfig weeklyCheck = new DurationConfig("m1N3Cn", 1, 168, 24, TimeUnit.HOURS);
    public static DurationConfig monthlyCheck = new DurationConfig("wGfToPf", 1, 720, 168, TimeUnit.HOURS);

    /**
     * Plain count with no unit, kept within 0..100.
     */
    public static IntConfig retryPolicy = new IntConfig("9ClTjJ", 0, 100, 20);
    public static DurationConfig socketTimeout = new DurationConfig("RPgke3F", 5, 3600, 5, TimeUnit.SECONDS);
    public static DurationConfig fetchInterval = new DurationConfig("8HRL15f", 1, 60, 3, TimeUnit.MINUTES);
    /**
     * Plain count kept within 100..1,000,000, so a source value of 50 reads as 100.
     */
    public static IntConfig sampleConfig = new IntConfig("rPwttqU", 100, 1000000, 10000);

    public static DurationConfig configInterval = new DurationConfig("KGNh3LK", 30, 1440, 60, TimeUnit.MINUTES);
    public static DurationConfig dataInterval = new DurationConfig("5fMZDR", 30, 1440, 60, TimeUnit.MINUTES);
    public static DurationConfig profileInterval = new DurationConfig("1KXvDP", 30, 1440, 60, TimeUnit.MINUTES);

    /**
     * Every flag below defaults to true and turns off only when its key reads 0.
     */
    public static BooleanConfig enableCache = new BooleanConfig("zaZSjIj", true);
    public static BooleanConfig enableLogging = new BooleanConfig("badOZEH", true);
    public static BooleanConfig enableSync = new BooleanConfig("fPXu7aX", true);
    public static BooleanConfig enableRetry = new BooleanConfig("PaqbbUA", true);
    public static BooleanConfig enablePrefetch = new BooleanConfig("UHnzpfL", true);
    public static BooleanConfig enableCompression = new BooleanConfig("PaGpJVt", true);
    public static BooleanConfig enableEncryption = new BooleanConfig("lHq0oYv", true);
    public static BooleanConfig enableMetrics = new BooleanConfig("TPKT9Ir", true);
    public static BooleanConfig enableBatching = new BooleanConfig("wBkXNW", true);
    public static BooleanConfig enableThrottle = new BooleanConfig("kH0E52R", true);
    public static BooleanConfig enableDedup = new BooleanConfig("KaI8efX", true);
    public static BooleanConfig enableFallback = new BooleanConfig("zPXq8k1", true);
    public static BooleanConfig enableWarmup = new BooleanConfig("rxx43d", true);

}
