/*
 * Routes log entries through EventFileCache, so a load empties the key's file and a save appends
 * to it, capped at that cache's limit.
 */
package org.zenlatec.analytics.storage;

import logs.model.entity.LogEntry;

import org.zenlatec.analytics.support.EventFileCache;

import java.util.List;

/**
 * The SDK log channels' file cache: the same files as the event channels', under the channel's key.
 */
public final class LogStore {
    private LogStore() {
    }

    public static List<LogEntry> load(String key) {
        return EventFileCache.loadEvents(key);
    }

    public static boolean save(List<LogEntry> logs, String key) {
        return EventFileCache.saveEvents(logs, key);
    }
}
