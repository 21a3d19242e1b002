/*
 * Supplies a config source with no data: identity getters return null or zero, and each keyed
 * lookup returns the default it is given, so every OdinConfigs setting resolves to its built-in
 * default.
 */
package org.elrotec;

public class DefaultConfigSource implements ConfigSource {

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getDataUrl() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    /**
     * The key is ignored here and in the int and long lookups below.
     */
    @Override
    public String getStringWithDefault(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public int getIntWithDefault(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public long getLongWithDefault(String key, long defaultValue) {
        return defaultValue;
    }
}
