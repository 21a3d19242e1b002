/*
 * Writes each file record into table f, replacing a row with the same primary key. For .prop files
 * in state 64 it also updates RemoteConfig's cache.
 */
package app.sync

import android.database.sqlite.SQLiteDatabase

/** Keeps the state of each downloaded file; a ".prop" file that arrived replaces its cached copy. */
object FileManager {
    fun persist(record: FileRecord) {
        CloudDb.get().insertWithOnConflict("f", null, record.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
        if (record.state == 64 && record.fileName.endsWith(".prop")) {
            RemoteConfig.missingFiles.remove(record.fileName)
            RemoteConfig.loadIntoCache(record.fileName)
        }
    }

    /**
     * Persists the records one by one, each with its own insert.
     */
    fun persistAll(records: List<FileRecord>) = records.forEach { persist(it) }
}
