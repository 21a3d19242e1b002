// Stand-in for the hera crash SDK (org.hera.crash, the maker's, which the first commit does not hold beyond
// app.report): the members the app calls, doing the work with the app.report part.
package org.hera.crash;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What is known about one crash: text fields and named files that collectors add.
 */
public class CrashRecord {
    private final DataStore store;

    protected CrashRecord(DataStore store) {
        this.store = store;
    }

    public DataStore getConfig() {
        return store;
    }

    public static class DataStore {
        protected final Map<String, String> fields = new LinkedHashMap<>();
        protected final Map<String, byte[]> entries = new LinkedHashMap<>();

        public synchronized void putString(String key, String value) {
            fields.put(key, value);
        }

        public synchronized void appendString(String key, String value) {
            String old = fields.get(key);
            fields.put(key, old == null ? value : old + "\n" + value);
        }

        public synchronized void writeBytes(String name, byte[] data) {
            entries.put(name, data);
        }

        public synchronized byte[] getEntry(String name) {
            return entries.get(name);
        }
    }
}
