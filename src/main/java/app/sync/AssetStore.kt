/*
 * Resolves config files by name, preferring a downloaded copy under filesDir/cc_files over the one
 * packed in the APK's assets.
 */
package app.sync

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** The folder of downloaded config files; a name not downloaded yet is read from the APK's assets. */
object AssetStore {
    @JvmStatic
    fun getDir(context: Context): File = File(context.filesDir, "cc_files").apply { mkdirs() }

    /** Null when the name is neither downloaded nor bundled. */
    @JvmStatic
    fun open(context: Context, name: String): InputStream? {
        val file = File(getDir(context), name)
        // The caller owns the returned stream and must close it; only an IOException from the
        // assets lookup becomes null.
        if (file.isFile) return FileInputStream(file)
        return try {
            context.assets.open(name)
        } catch (e: java.io.IOException) {
            null
        }
    }
}
