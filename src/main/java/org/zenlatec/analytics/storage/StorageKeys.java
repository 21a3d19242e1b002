/*
 * Returns a constant prefix; the same literal names EventFileCache's directory and starts the
 * names of the SessionStore and UploadStats prefs files.
 */
package org.zenlatec.analytics.storage;

/**
 * The prefix of every key under which the analytics SDK keeps data.
 */
public final class StorageKeys {
    private StorageKeys() {
    }

    public static String getPrefix() {
        return "alex";
    }
}
