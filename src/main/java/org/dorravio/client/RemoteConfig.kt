/*
 * A static facade over CloudConfig, which Java callers reach through the companion's JvmStatic
 * members. init registers the companion as the Sdk's config source before starting CloudConfig.
 * Listeners are wrapped in CloudConfig's own listener types. The several getters for one type are
 * aliases of a single lookup, and the Sdk's fetch and event hooks are answered through those same
 * lookups and listeners.
 */
package org.dorravio.client

import org.zenvenix.facade.Sdk
import org.zenvenix.facade.provider.Providers

/**
 * The remote-config facade the app calls. It keeps no values of its own: lookups go through
 * CloudConfig to the client core and app.sync.RemoteConfig, and init hands TokenInfo to the core.
 * It is also the Sdk's config source, so Sdk.getStringConfig reads the same values.
 */
class RemoteConfig {
    interface ConfigListener {
        fun onConfigReceived(key: String?, params: Map<String, String>?)
    }

    interface ConfigCallback {
        fun onConfigChanged(key: String?)
    }

    /**
     * The companion itself is the Providers.ConfigSource, so no separate source object is created.
     */
    companion object : Providers.ConfigSource {
        @JvmStatic
        fun init(tokenInfo: TokenInfo) {
            // Registration comes first, so the source is in place before CloudConfig.initialize
            // runs.
            Providers.setConfigSource(this)
            CloudConfig.INSTANCE.initialize(tokenInfo)
        }

        @JvmStatic
        fun addListener(listener: ConfigListener) {
            // Each call adds a new wrapper, so adding the same listener twice makes it hear each
            // key twice.
            CloudConfig.INSTANCE.addKeyListener(CloudConfig.RemoteConfig { key, values -> listener.onConfigReceived(key, values) })
        }

        @JvmStatic
        fun addCallback(callback: ConfigCallback) {
            // The name passed to the string listener becomes the callback's key.
            CloudConfig.addStringListener(CloudConfig.StringListener { callback.onConfigChanged(it) })
        }

        @JvmStatic
        fun registerModule(name: String) = CloudConfig.INSTANCE.addLowercaseNames(name)

        /** Starts a sync when the last one is older than maxAgeMillis. */
        @JvmStatic
        fun fetch(maxAgeMillis: Long) = org.dorravio.client.base.CloudCore.fetch(maxAgeMillis)

        @JvmStatic
        fun getString(key: String, defValue: String?): String? = CloudConfig.getStringValue(key, defValue)

        /**
         * getValue and getIntValue are plain aliases of getString and getInt.
         */
        @JvmStatic
        fun getValue(key: String, defValue: String?): String? = getString(key, defValue)

        @JvmStatic
        override fun getStringConfig(key: String, defV: String?): String? = getString(key, defV)

        @JvmStatic
        fun getInt(key: String, defValue: Int): Int = CloudConfig.getIntValue(key, defValue)

        @JvmStatic
        fun getIntValue(key: String, defValue: Int): Int = getInt(key, defValue)

        @JvmStatic
        fun getLong(key: String, defValue: Long): Long = CloudConfig.INSTANCE.getLongValue(key, defValue)

        /** A key of a downloaded (or bundled) ".prop" file. */
        @JvmStatic
        fun getPropValue(fileName: String, key: String, defValue: String?): String? =
            CloudConfig.getStringValueOr(fileName, key, defValue)

        override fun getStringOrAsset(fileName: String, key: String, defV: String?): String? = getPropValue(fileName, key, defV)

        /**
         * Calls back once per key, in order and before returning, passing each key's string looked
         * up with a null default. The keys themselves are not passed.
         */
        override fun fetchData(callback: Sdk.ResultCallback, vararg keys: String) =
            keys.forEach { callback.onResult(getString(it, null)) }

        /**
         * The Sdk listener is wrapped as a ConfigListener, so it hears keys through addListener
         * like any other listener.
         */
        override fun setEventCallback(callback: Sdk.EventListener, vararg extraEvents: String) =
            addListener(object : ConfigListener {
                override fun onConfigReceived(key: String?, params: Map<String, String>?) = callback.onEvent(key, params)
            })
    }
}
