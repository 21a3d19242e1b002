/*
 * Holds one entry read from a ConfigTable, with the module it came from and the time it was read.
 * The sync parser sorts these entries into lists by their action.
 */
package app.sync;

/**
 * One key of a synced module: action -1 removes it, 0 adds it, 1 updates it.
 */
public class StoredEntry {
    public final int action;
    public final String packageName;
    public final String data;
    public final String module;
    public final long time;

    public StoredEntry(ConfigTable table, String module, long now) {
        this(table.getAction(), table.getKey(), table.getValue(), module, now);
    }

    /**
     * Package-private so Removal can build an entry without a table. The key is kept as
     * packageName and the value as data.
     */
    StoredEntry(int action, String key, String value, String module, long now) {
        this.action = action;
        this.packageName = key;
        this.data = value;
        this.module = module;
        this.time = now;
    }

    /** A key the server dropped. */
    public static final class Removal extends StoredEntry {
        public Removal(String key, String value) {
            // A removal has no module, and it takes its own current time rather than the parser's
            // scan time.
            super(-1, key, value, null, System.currentTimeMillis());
        }
    }
}
