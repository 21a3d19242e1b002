/*
 * Persists sync results in two private SharedPreferences files: key values in cc_values and module
 * versions in cc_modules. The parser saves module versions, then new values, then updates.
 * SyncRequest reads the versions back to report them to the server. Every write ends with apply,
 * so the change is queued and written asynchronously rather than committed before the method
 * returns.
 */
package app.sync

import android.content.Context
import org.zenvenix.facade.Sdk

/**
 * What the syncs stored: each key's value, and each module's version (sent back with the next
 * sync, so unchanged modules are skipped).
 */
object SyncRegistry {
    /**
     * Each call looks the preferences up through Sdk.getContext(), so the SDK context must be set
     * before any method here runs.
     */
    private fun values() = Sdk.getContext().getSharedPreferences("cc_values", Context.MODE_PRIVATE)
    private fun modules() = Sdk.getContext().getSharedPreferences("cc_modules", Context.MODE_PRIVATE)

    /** The stored value of a key, or null. */
    @JvmStatic
    fun fetch(key: String): String? = values().getString(key, null)

    /** The ".prop" files downloaded so far. */
    @JvmStatic
    fun listNames(): List<String> = AssetStore.getDir(Sdk.getContext()).list()?.filter { it.endsWith(".prop") } ?: emptyList()

    @JvmStatic
    fun getRecordCount(): Int = values().all.size

    @JvmStatic
    fun saveModules(list: List<ModuleInfo>) {
        val editor = modules().edit()
        list.forEach { editor.putInt(it.moduleName, it.version) }
        editor.apply()
    }

    @JvmStatic
    fun getModuleVersions(): HashMap<String, Int> {
        val versions = HashMap<String, Int>()
        // Names whose stored value is not an Int are left out of the map.
        modules().all.forEach { (name, version) -> if (version is Int) versions[name] = version }
        return versions
    }

    @JvmStatic
    fun putStored(list: List<StoredEntry>) {
        val editor = values().edit()
        // If a key appears twice in the list, the data of its last entry is stored.
        list.forEach { editor.putString(it.packageName, it.data) }
        editor.apply()
    }

    /** Stores the new values and puts them in place of the cached ones. */
    @JvmStatic
    fun updateStored(list: List<StoredEntry>) {
        putStored(list)
        // associate also keeps the last data for a repeated key, so the cache gets the same values
        // as storage.
        RemoteConfig.updateExisting(list.associate { it.packageName to it.data })
    }

    @JvmStatic
    fun removeStored(list: List<StoredEntry>) = removeKeys(list.map { it.packageName })

    @JvmStatic
    fun removeKeys(keys: Collection<String>) {
        val editor = values().edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
