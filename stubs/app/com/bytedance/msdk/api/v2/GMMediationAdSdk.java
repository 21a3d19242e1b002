// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, an ad service no registry serves): the members the app calls.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Starts the SDK; the ad config then arrives on a worker thread and the registered callbacks are told. */
public final class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static volatile boolean configLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        new Thread(() -> {
            configLoaded = true;
            List<GMSettingConfigCallback> told;
            synchronized (callbacks) {
                told = new ArrayList<>(callbacks);
            }
            for (GMSettingConfigCallback callback : told) callback.configLoad();
        }, "GMMediationAdSdk-config").start();
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }
}
