/*
 * Delegates every open call on the one shared INSTANCE straight to CloudConfig.openAsset, so all
 * callers use the same lookup; each caller must check for null and close the stream it gets.
 */
package org.dorravio.file;

import java.io.InputStream;

import org.dorravio.client.CloudConfig;

/**
 * Opens a file the config client keeps: the downloaded file of that name, else the APK's asset;
 * null when neither exists.
 */
public final class FileLoader {
    public static final FileLoader INSTANCE = new FileLoader();

    private FileLoader() {
    }

    public InputStream open(String name) {
        return CloudConfig.openAsset(name);
    }
}
