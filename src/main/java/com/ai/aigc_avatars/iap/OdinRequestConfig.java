/*
 * Routes config lookups to RemoteConfig, with the caller's default used when a key is unset. The
 * data URL comes from base_host.prop, while getAppKey and getUserAgent return fixed strings that
 * are never looked up.
 */
package com.ai.aigc_avatars.iap;

import kotlin.jvm.internal.Intrinsics;

import org.dorravio.client.RemoteConfig;
import org.elrotec.DefaultConfigSource;

public final class OdinRequestConfig extends DefaultConfigSource {
    @Override
    public String getStringWithDefault(String configName, String defValue) {
        String value = RemoteConfig.Companion.getString(configName, defValue);
        // Throws NullPointerException if RemoteConfig returns null, so callers of this override
        // never receive null.
        Intrinsics.checkNotNull(value);
        return value;
    }

    @Override
    public int getIntWithDefault(String configName, int defValue) {
        return RemoteConfig.Companion.getInt(configName, defValue);
    }

    @Override
    public long getLongWithDefault(String configName, long defValue) {
        return RemoteConfig.Companion.getLong(configName, defValue);
    }

    @Override
    public String getDataUrl() {
        return RemoteConfig.Companion.getPropValue("base_host.prop", "odin_data_url", "https://suser.service-host.example/v4/dd/w");
    }

    @Override
    public String getAppKey() {
        return "https://suser.service-host.example/v4/ds/w";
    }

    @Override
    public String getUserAgent() {
        return "https://suser.service-host.example/v4/u/w";
    }
}
