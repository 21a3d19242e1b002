/*
 * Reads one string setting by handing the file name, key and default unchanged to
 * CloudConfig.getStringValueOr; the class keeps no state of its own.
 */
package org.dorravio.config;

import org.dorravio.client.CloudConfig;

/**
 * A key of a ".prop" settings file: the downloaded file of that name, else the APK's asset.
 */
public final class PropReader {
    private PropReader() {
    }

    public static String getString(String fileName, String key, String defValue) {
        return CloudConfig.getStringValueOr(fileName, key, defValue);
    }
}
