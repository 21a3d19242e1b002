/*
 * Holds one configuration entry keyed by namespace, lid and variant, along with its tag set,
 * expiry time, enabled and persistent flags and a source byte. Identity uses only those three
 * strings, so entries that differ in tags, expiry or flags are equal and collapse in hash sets and
 * maps. Parser.read builds entries from an ExperimentTable.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.Set;

public final class ConfigEntry {
    public final String namespace;
    public final String lid;
    public final String variant;
    public Set<String> tags;
    public long expiresAt;
    public boolean enabled;
    boolean persistent;
    final byte sourceType;

    /**
     * The entry expires once the current wall-clock time in milliseconds passes expiresAt; an
     * entry whose expiresAt equals now is not yet expired.
     */
    public boolean isExpired() {
        return expiresAt < System.currentTimeMillis();
    }

    /**
     * Delegates with persistent set to true and sourceType 0; the version argument is stored in
     * lid.
     */
    public ConfigEntry(String namespace, String version, String variant, Set set, long expiresAt, boolean enabled) {
        this(namespace, version, variant, set, expiresAt, true, enabled, (byte) 0);

    }

    public static final Parser DEFAULT = new Parser((byte) 0);

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConfigEntry) {
            String namespace = this.namespace;
            ConfigEntry other = (ConfigEntry) obj;
            if (Intrinsics.areEqual(namespace, other.namespace) && Intrinsics.areEqual(this.lid, other.lid) && Intrinsics.areEqual(this.variant, other.variant)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal entries build the same joined string and so the same hash, which keeps hashCode
        // consistent with equals.
        return (namespace + "_" + lid + "_" + variant).hashCode();
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public ConfigEntry(String namespace, String version, String variant, Set<String> tags, long expiresAt, boolean persistent, boolean enabled, byte sourceType) {
        this.namespace = namespace;
        this.lid = version;
        this.variant = variant;
        this.tags = tags;
        this.expiresAt = expiresAt;
        this.persistent = persistent;
        this.enabled = enabled;
        this.sourceType = sourceType;
    }


    public static final class Parser {


        public static ConfigEntry read(ExperimentTable table) {
            HashSet<String> hashSet = new HashSet<>();
            int count = table.getCount();
            for (int i = 0; i < count; i++) {
                hashSet.add(table.getItem(i));
            }
            // Entries read from a table start neither persistent nor enabled, and repeated table
            // items collapse into one in the HashSet.
            return new ConfigEntry(table.getId(), table.getVersion(), table.getDeviceId(), hashSet, table.getTimestamp(), false, false, table.getFlags());
        }

        private Parser() {
        }

        /**
         * The byte argument is ignored.
         */
        public Parser(byte b) {
            this();
        }
    }
}
