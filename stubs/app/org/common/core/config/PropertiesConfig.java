// Stand-in for the maker's common library (not served by any registry): a settings file read from the
// app's assets as Java properties.
package org.common.core.config;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesConfig {
    private final Properties properties = new Properties();

    /** Reads assets/file in the given charset; a missing file leaves every key at its default. */
    public PropertiesConfig(Context context, String file, String charset, boolean useDefault) {
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(new InputStreamReader(in, charset));
        } catch (Exception e) {
            // no such asset: defaults only
        }
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
