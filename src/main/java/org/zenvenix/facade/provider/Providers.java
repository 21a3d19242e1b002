/*
 * Static slots for the core, the event handler and the config source. Each slot is volatile, so a
 * value set on one thread is seen by later reads elsewhere. Nothing is set by default: every
 * getter returns null until its setter runs. Callbacks collect in a copy-on-write list, which lets
 * readers iterate while others register, and duplicates are kept.
 */
package org.zenvenix.facade.provider;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.core.SdkCore;

/**
 * What the Sdk facade hands on to: the core, the event handler that takes forwarded events and
 * the config source behind its config reads. The handler and the source are set by the parts
 * that serve them.
 */
public final class Providers {
    private static volatile SdkCore coreProvider;
    private static volatile EventHandler eventHandler;
    private static volatile ConfigSource configSource;
    private static final List<GlobalCallback> callbacks = new CopyOnWriteArrayList<>();

    private Providers() {
    }

    public static void setCoreProvider(SdkCore core) {
        coreProvider = core;
    }

    public static SdkCore getCoreProvider() {
        return coreProvider;
    }

    public static EventHandler getEventHandler() {
        return eventHandler;
    }

    public static void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    public static ConfigSource getConfigSource() {
        return configSource;
    }

    public static void setConfigSource(ConfigSource source) {
        configSource = source;
    }

    public static void registerCallback(GlobalCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Receives an event by name and numeric id, with an extras bundle.
     */
    public interface EventHandler {
        void forwardEvent(String eventName, int eventId, Bundle extra);
    }

    public interface GlobalCallback {
    }

    /**
     * Serves the facade's config reads: a string lookup with a default, a fetch of keys that
     * reports through a callback, a lookup that also takes a file name, and the registration of an
     * event listener.
     */
    public interface ConfigSource {
        String getStringConfig(String key, String defV);

        void fetchData(Sdk.ResultCallback callback, String... keys);

        String getStringOrAsset(String fileName, String key, String defV);

        void setEventCallback(Sdk.EventListener callback, String... extraEvents);
    }
}
