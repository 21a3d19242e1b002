/*
 * Saves the last update check's records as one Gson JSON array under key "r". loadRecords returns
 * null until something is saved, and otherwise the records in saved order.
 */
package app.sync

import android.content.Context
import com.google.gson.Gson
import org.zenvenix.facade.Sdk

/** The records of the last update check. */
object RecordStore {
    private fun prefs() = Sdk.getContext().getSharedPreferences("cc_records", Context.MODE_PRIVATE)

    @JvmStatic
    fun loadRecords(): List<CloudRecord>? =
        prefs().getString("r", null)?.let { Gson().fromJson(it, Array<CloudRecord>::class.java).toList() }

    fun save(records: Array<CloudRecord>) = prefs().edit().putString("r", Gson().toJson(records)).apply()
}
