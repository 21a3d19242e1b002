/*
 * Receives RemoteConfig events as both listener and callback; both handlers currently have no
 * effect.
 */
package com.ai.aigc_avatars.support;

import java.util.Map;

import org.dorravio.client.RemoteConfig;

public class EventListener implements RemoteConfig.ConfigListener, RemoteConfig.ConfigCallback {

    @Override
    public void onConfigReceived(String key, Map<String, String> params) {
        if (params != null && params.isEmpty()) { }
    }

    @Override
    public void onConfigChanged(String key) {
    }
}
