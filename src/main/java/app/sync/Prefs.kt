/*
 * Wraps the "cc_prefs" preferences file. Each getter reads the file directly, and each setter
 * writes one key with apply, which updates memory at once and disk in the background.
 */
package app.sync

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

/** The config client's settings and task times (one preferences file). */
object Prefs {
    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("cc_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    @JvmStatic
    fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    @JvmStatic
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    /** Stores each String, Long and Int of the bundle under its key. */
    @JvmStatic
    fun putBundle(context: Context, bundle: Bundle) {
        val editor = prefs(context).edit()
        for (key in bundle.keySet()) {
            // Only String, Long and Int values are stored, and a Boolean, a Double or a null value
            // is skipped. A bundle of a = "x" and b = true saves only a.
            when (val value = bundle.get(key)) {
                is String -> editor.putString(key, value)
                is Long -> editor.putLong(key, value)
                is Int -> editor.putInt(key, value)
            }
        }
        editor.apply()
    }
}
