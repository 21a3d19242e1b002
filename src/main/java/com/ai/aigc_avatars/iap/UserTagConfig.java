/*
 * Overrides only the base URL and keeps every other setting of DefaultConfig.
 */
package com.ai.aigc_avatars.iap;

import org.dorravio.client.RemoteConfig;
import org.teltabex.xut.DefaultConfig;

/**
 * The app's user-tag config: the server URL comes from the settings file base_host.prop, and falls
 * back to the library's own default.
 */
public final class UserTagConfig extends DefaultConfig {

    @Override
    public String getBaseUrl() {
        // super.getBaseUrl() is computed on every call before the lookup and passed in as the
        // default.
        return RemoteConfig.Companion.getPropValue("base_host.prop", "usertag_url", super.getBaseUrl());
    }
}
