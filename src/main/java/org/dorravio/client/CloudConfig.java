/*
 * Static entry point for remote configuration. The outer static methods forward to the single
 * Companion instance, which delegates initialization, value lookups and change listeners to
 * CloudCore and opens bundled assets through AssetStore. initialize, addKeyListener,
 * forwardTimestamp and getLongValue are reachable only through INSTANCE. Both listener
 * registrations drop a null listener before it reaches CloudCore.
 */
package org.dorravio.client;

import kotlin.jvm.internal.DefaultConstructorMarker;


import androidx.annotation.AnyThread;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import app.sync.AssetStore;

public final class CloudConfig {
    /**
     * The single Companion used by the static wrappers, and by callers that need methods with no
     * static form.
     */
    public static final Companion INSTANCE = new Companion(null);

    @AnyThread
    public static final void addStringListener(StringListener listener, String... keys) {
        INSTANCE.addStringListener(listener, keys);
    }

    @AnyThread
    public static final String getStringValue(String key, String defaultValue) {
        return INSTANCE.getStringValue(key, defaultValue);
    }

    @AnyThread
    public static final int getIntValue(String key, int defaultValue) {
        return INSTANCE.getIntValue(key, defaultValue);
    }

    @AnyThread
    public static final String getStringValueOr(String section, String key, String defaultValue) {
        return INSTANCE.getStringValueOr(section, key, defaultValue);
    }

    @AnyThread
    public static final InputStream openAsset(String name) {
        return INSTANCE.openAsset(name);
    }

    public interface StringListener {
        void onChanged(String value);
    }

    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Called with the key that changed and a map of its values.
     */
    public interface RemoteConfig {
        void onKeyChanged(String key, Map<String, String> values);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @AnyThread
        public final void initialize(TokenInfo tokenInfo) {
            org.dorravio.client.base.CloudCore.initialize(tokenInfo);
        }

        @AnyThread
        public final void addLowercaseNames(String... names) {
            // Copies the varargs array so CloudCore receives its own array, not the caller's.
            org.dorravio.client.base.CloudCore.addLowercaseNames(Arrays.copyOf(names, names.length));
        }

        @AnyThread
        public final void addKeyListener(RemoteConfig listener, String... keys) {
            // A null listener returns early, so CloudCore never stores one.
            if (listener == null) {
                return;
            }
            org.dorravio.client.base.CloudCore.addKeyListener(listener, keys);
        }

        @AnyThread
        public final void forwardTimestamp(long timestamp) {
            org.dorravio.client.base.CloudCore.forwardTimestamp(timestamp);
        }

        @AnyThread
        public final void addStringListener(StringListener listener, String... keys) {
            if (listener == null) {
                return;
            }
            org.dorravio.client.base.CloudCore.addStringListener(listener, keys);
        }

        @AnyThread
        public final String getStringValueOr(String section, String key, String defaultValue) {
            // Section, key and default pass straight through; CloudCore decides when the default
            // applies.
            return org.dorravio.client.base.CloudCore.getStringValueOr(section, key, defaultValue);
        }

        @AnyThread
        public final String getStringValue(String key, String defaultValue) {
            return org.dorravio.client.base.CloudCore.getStringValue(key, defaultValue);
        }

        @AnyThread
        public final int getIntValue(String key, int defaultValue) {
            return org.dorravio.client.base.CloudCore.getIntValue(key, defaultValue);
        }

        @AnyThread
        public final long getLongValue(String key, long defaultValue) {
            return org.dorravio.client.base.CloudCore.getLongValue(key, defaultValue);
        }

        @AnyThread
        public final InputStream openAsset(String name) {
            // Uses the SDK-wide context, so the caller does not need a Context. Closing any stream
            // returned is up to the caller.
            return AssetStore.open(org.zenvenix.facade.Sdk.getContext(), name);
        }
    }
}
