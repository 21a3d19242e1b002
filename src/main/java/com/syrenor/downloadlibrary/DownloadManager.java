/*
 * Lazily creates the single download manager on first request and hands out its settings object,
 * which callers change in place.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;

/**
 * The download engine's entry: one per process, holding the settings DownloadConfig reads.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final DownloadSettings settings = new DownloadSettings();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        // getInstance is synchronized, so two first calls on different threads still create one
        // instance. The context is not kept.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadSettings getSettings() {
        return settings;
    }
}
