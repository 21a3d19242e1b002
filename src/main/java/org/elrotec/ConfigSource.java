/*
 * Declares app identity getters and keyed string, int and long lookups that each take a default
 * value to use.
 */
package org.elrotec;

public interface ConfigSource {

    String getAppKey();

    String getChannel();

    String getUserAgent();

    String getDataUrl();

    int getVersionCode();

    String getStringWithDefault(String key, String defaultValue);

    int getIntWithDefault(String key, int defaultValue);

    long getLongWithDefault(String key, long defaultValue);

}
