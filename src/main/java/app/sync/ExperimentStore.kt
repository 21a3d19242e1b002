/*
 * Each call opens a fresh ExpDao on CloudDb.get(), so the helper is rebuilt if the SDK context
 * changed; removeTags acts on SyncRegistry, not table exp.
 */
package app.sync

/** The experiments kept in the database (table exp). */
object ExperimentStore {
    private fun dao() = ExpDao(CloudDb.get())

    fun loadAll(): Set<ConfigEntry> = dao().loadAll()

    /** Sets the stored on/off flag of each entry. */
    fun saveEntries(list: List<ConfigEntry>, enabled: Boolean): Boolean = dao().updateFlags(list, enabled)

    fun saveAll(list: List<ConfigEntry>): Boolean = dao().replaceAll(list)

    /** A finished experiment's values are dropped, so its keys read their normal values again. */
    fun removeTags(tags: Set<String>) = SyncRegistry.removeKeys(tags)
}
