/*
 * Provides RemoteConfig's token endpoints. The config, upload, auth and info URLs are read from
 * base_host.prop with fixed fallbacks. The optional and fallback URLs are null, and getUrls is
 * empty. Initializer.init registers the config, attaches one EventListener as both listener and
 * callback, and registers the "x_odin" module. RemoteConfig.init is given the config before any
 * listener is added.
 */
package com.ai.aigc_avatars.iap;

import com.ai.aigc_avatars.support.EventListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.dorravio.client.RemoteConfig;
import org.dorravio.client.TokenInfo;
import org.dorravio.config.PropReader;

public final class TokenConfig extends TokenInfo {
    public static final Initializer INSTANCE = new Initializer(null);

    @Override
    public String getOptionalUrl() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String getConfigUrl() {
        return PropReader.getString("base_host.prop", "config_url", "https://u.service-host.example/getconf");
    }

    @Override
    public List<String> getUrls() {
        // A new empty list on every call, so changes a caller makes are not seen by later calls.
        return new ArrayList<>();
    }

    @Override
    public String getUploadUrl() {
        return PropReader.getString("base_host.prop", "upload_url", "https://plutus-c.service-host.example/p/d/f/u/v2");
    }

    @Override
    public String getAuthUrl() {
        return PropReader.getString("base_host.prop", "auth_url", "https://u.service-host.example/auth");
    }

    @Override
    public String getInfoUrl() {
        return PropReader.getString("base_host.prop", "info_url", "https://u.service-host.example/getinfo");
    }

    public static final class Initializer {
        private Initializer() {
        }

        public final void init() {
            RemoteConfig.Companion.init(new TokenConfig());

            // One object fills both roles, because EventListener implements ConfigListener and
            // ConfigCallback.
            EventListener listener = new EventListener();
            RemoteConfig.Companion.addListener(listener);
            RemoteConfig.Companion.addCallback(listener);
            RemoteConfig.Companion.registerModule("x_odin");
        }

        public Initializer(DefaultConstructorMarker marker) {
            this();
        }
    }

}
