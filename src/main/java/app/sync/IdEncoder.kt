/*
 * Stores one Int count per id in the "cc_ids" preferences. checkIds and decodeIds read the stored
 * count for each id and write the new counts in a single apply.
 */
package app.sync

import android.content.Context
import org.zenvenix.facade.Sdk

/** Counts of the ids the app reported, kept across starts; trimmed when they grow too many. */
object IdEncoder {
    private fun prefs() = Sdk.getContext().getSharedPreferences("cc_ids", Context.MODE_PRIVATE)

    fun reset() = prefs().edit().clear().apply()

    fun size(): Int = prefs().all.size

    /** Keeps the most used half. */
    fun trim() {
        // Only Int values count; a non-Int entry is neither ranked nor removed.
        val counts = prefs().all.mapNotNull { (k, v) -> (v as? Int)?.let { k to it } }.sortedByDescending { it.second }
        val editor = prefs().edit()
        // Ids after the first size / 2 are removed, so of 5 ids ranked by count the top 2 stay and
        // 3 go.
        counts.drop(counts.size / 2).forEach { editor.remove(it.first) }
        editor.apply()
    }

    /** Adds the given counts to the stored ones. */
    fun checkIds(ids: HashMap<String, Int>) {
        val editor = prefs().edit()
        ids.forEach { (id, n) -> editor.putInt(id, prefs().getInt(id, 0) + n) }
        editor.apply()
    }

    /** Takes the given counts off the stored ones; an id at zero is dropped. */
    fun decodeIds(ids: HashMap<String, Int>) {
        val editor = prefs().edit()
        ids.forEach { (id, n) ->
            val left = prefs().getInt(id, 0) - n
            // A stored 3 minus 5 leaves -2, so the id is removed rather than kept negative.
            if (left > 0) editor.putInt(id, left) else editor.remove(id)
        }
        editor.apply()
    }

    fun addId(id: String) = checkIds(hashMapOf(id to 1))
}
