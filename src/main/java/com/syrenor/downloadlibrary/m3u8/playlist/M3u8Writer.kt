/*
 * Builds a version 3 m3u8 playlist in memory from the pieces in their given order, then writes it
 * to the path, creating parent folders first.
 */
package com.syrenor.downloadlibrary.m3u8.playlist

import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.ceil

/**
 * Writes a list of pieces as an m3u8 playlist file, so a player can play the downloaded pieces.
 */
class M3u8Writer {

    // Returns false when the file can't be written.
    fun writeToFile(filePath: String, pieces: List<M3u8Piece>): Boolean {
        val text = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
        // The target duration is the longest piece rounded up, or 0 for an empty list; pieces of
        // 4.2 and 6.1 seconds give 7.
        text.append("#EXT-X-TARGETDURATION:").append(ceil(pieces.maxOfOrNull { it.duration } ?: 0f).toInt()).append('\n')
        for (piece in pieces) {
            // Locale.US keeps a dot as the decimal mark, so a 6.1-second piece is written as
            // #EXTINF:6.100,.
            text.append(String.format(Locale.US, "#EXTINF:%.3f,\n", piece.duration)).append(piece.url).append('\n')
        }
        text.append("#EXT-X-ENDLIST\n")
        return try {
            val file = File(filePath)
            file.parentFile?.mkdirs()
            file.writeText(text.toString())
            true
        } catch (e: IOException) {
            false
        }
    }
}
