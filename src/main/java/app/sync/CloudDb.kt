/*
 * Opens the config client's SQLite database "cc.db" at schema version 3. Table creation and
 * upgrades go to the Migration objects, and table f is created here.
 */
package app.sync

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.zenvenix.facade.Sdk

/** The config client's database: experiments (exp), modules (m_t) and downloaded files (f). */
class CloudDb private constructor(context: Context) : SQLiteOpenHelper(context, "cc.db", null, 3) {
    private val schemas = listOf<Migration>(ExpTableSchema(), TableSchema())

    companion object {
        private var db: CloudDb? = null

        /** The application's database. */
        @Synchronized
        fun get(): SQLiteDatabase {
            val context = Sdk.getContext()
            // One helper is kept and rebuilt when the SDK's context differs from the one it was
            // made with; the first call finds null and builds it.
            if (db?.context != context) db = CloudDb(context)
            return db!!.writableDatabase
        }
    }

    private val context = context

    override fun onCreate(db: SQLiteDatabase) {
        schemas.forEach { db.execSQL(it.createSql) }
        db.execSQL("CREATE TABLE IF NOT EXISTS f (f_n TEXT PRIMARY KEY, f_f_n TEXT, fs INTEGER, st INTEGER, d_u TEXT, d_m TEXT, d_s INTEGER, m_d TEXT, a TEXT);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        schemas.forEach { it.onUpgrade(db, oldVersion, newVersion) }
    }
}
