/*
 * Detects m3u8 streams, converts between piece lists or download progress and JSON "remark"
 * strings, and formats play durations. buildPieceListJson and parsePieceList form one round-trip
 * pair, and buildDownloadingInfo and parseDownloadingInfo form another. parseCurrentIndex and
 * getDownloadPath read single fields through parseDownloadingInfo. All members are stateless
 * companion functions, so they can be called in any order.
 */
package com.syrenor.downloadlibrary.m3u8

import android.text.TextUtils
import com.syrenor.downloadlibrary.m3u8.playlist.M3u8Piece
import com.syrenor.downloadlibrary.m3u8.playlist.M3u8Writer
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import kotlin.math.ceil

class M3u8Helper {

    companion object {

        // A stream counts as m3u8 if either its content type or its url says so
        fun isM3u8(contentType: String?, url: String?): Boolean {
            // Both sides are lowercased, so the content type is matched case-insensitively against
            // the two MIME types.
            val typeIsM3u8 =
                !TextUtils.isEmpty(contentType) && (contentType!!.lowercase(Locale.getDefault()) == "application/x-mpegURL".lowercase(Locale.getDefault()) || contentType.lowercase(Locale.getDefault()) == "application/vnd.apple.mpegURL".lowercase(Locale.getDefault()))
            val urlIsM3u8 = if (!TextUtils.isEmpty(url))
                // This is a plain substring test, so "m3u8" anywhere in the URL counts, including
                // in a query parameter.
                url!!.lowercase(Locale.getDefault()).contains("m3u8")
            else
                false
            return typeIsM3u8 || urlIsM3u8
        }

        fun parsePieceList(remark: String?): M3u8PieceList {
            // A null or empty remark gives an empty list, but malformed JSON or a missing key
            // throws a JSONException to the caller.
            if (TextUtils.isEmpty(remark)) {
                return M3u8PieceList(ArrayList())
            }

            val parser = JSONObject(remark)
            // The piece list is stored as a string holding a JSON array, as written by
            // buildPieceListJson, so it is parsed a second time here.
            val pieceList = parser.getString("pieceList")
            val parserPieceList = JSONArray(pieceList)

            val resultList = ArrayList<M3u8Piece>()
            for (i in 0 until parserPieceList.length()) {
                val parserPiece = parserPieceList.get(i) as JSONObject
                val parserPieceUrl = parserPiece.getString("pieceUrl")
                // The duration is stored as text (see buildPieceListJson) and turned back into a
                // Float here.
                val parserPieceDuration = parserPiece.getString("pieceDuration").toFloat()
                resultList.add(M3u8Piece(parserPieceUrl, parserPieceDuration))
            }

            return M3u8PieceList(resultList)
        }

        fun parseDownloadingInfo(remark: String?): M3u8Remark? {
            try {
                val parser = JSONObject(remark)

                val parserUrl = parser.getString("downloadingUrl")
                val parserPath = parser.getString("downloadPath")
                val parserBytes = parser.getLong("downloadedByte")
                val parserIndex = parser.getInt("currentIndex")
                val parserTotalPieceNum = parser.getInt("totalPieceNum")

                return M3u8Remark(
                    parserUrl, parserPath, parserBytes, parserIndex, parserTotalPieceNum
                )
            } catch (exception: Exception) {
                // Any failure yields null, including a missing key, a wrongly typed value or a
                // null remark.
                return null
            }
        }
        fun parseCurrentIndex(remark: String?): Int {
            // -1 is returned whenever the remark cannot be parsed.
            return parseDownloadingInfo(remark)?.currentIndex ?: -1
        }

        fun getDownloadPath(downloadingRemark: String?): String? {
            // Returns the stored "downloadPath" value, or null if the remark can't be parsed.
            return parseDownloadingInfo(downloadingRemark)?.downloadingPath
        }

        fun buildDownloadingInfo(
            downloadingUrl: String,
            downloadPath: String,
            downloadedByte: Long,
            currentIndex: Int,
            totalPieceNum: Int
        ): String {
            val remark = JSONObject()
            remark.put("downloadingUrl", downloadingUrl)
            remark.put("downloadPath", downloadPath)
            remark.put("downloadedByte", downloadedByte)
            remark.put("currentIndex", currentIndex)
            remark.put("totalPieceNum", totalPieceNum)
            return remark.toString()
        }

        fun buildPieceListJson(m3u8PieceList: List<M3u8Piece>?): String {
            if (m3u8PieceList == null) {
                // An empty string reads back through parsePieceList as an empty list.
                return ""
            }

            val remark = JSONObject()
            val parserPieceList = JSONArray()

            m3u8PieceList.forEach { m3u8Piece ->
                val m3u8PieceUrl = m3u8Piece.url
                val m3u8PieceDuration = m3u8Piece.duration

                val parserPiece = JSONObject()
                parserPiece.put("pieceUrl", m3u8PieceUrl)
                // The duration is written as a string, and parsePieceList expects it in that form.
                parserPiece.put("pieceDuration", m3u8PieceDuration.toString())
                parserPieceList.put(parserPiece)
            }

            val parserPieceListString = parserPieceList.toString()
            // The array is stored as its string form, not as a nested array; parsePieceList
            // depends on this encoding.
            remark.put("pieceList", parserPieceListString)
            return remark.toString()
        }

        fun clearPieceList(remark: String): String {
            val parser = JSONObject(remark)
            // All other keys are kept and only the list becomes "[]", which parsePieceList reads
            // as no pieces. A malformed remark throws.
            parser.put("pieceList", JSONArray().toString())
            return parser.toString()
        }

        fun saveToFile(filePath: String, m3u8List: List<M3u8Piece>): Boolean {
            return M3u8Writer().writeToFile(filePath, m3u8List)
        }

        // Formats milliseconds as [h:]m:ss, rounding up to whole seconds
        fun formatDuration(durationMillis: Long): String {
            // Partial seconds round up, so 1001 ms becomes 2 s, and 0 ms gives "0:00".
            val durationSeconds = ceil(durationMillis * 1f / 1000).toLong()
            val result = StringBuilder()
            val seconds = (durationSeconds % 60).toInt()
            result.append(String.format(":%02d", seconds))
            val totalMinutes = durationSeconds / 60
            val minutes = (totalMinutes % 60).toInt()
            // Nonzero minutes are always two digits (65 s gives "01:05"). Zero minutes are "00"
            // once an hour is reached (3605 s gives "1:00:05") and "0" before that (5 s gives
            // "0:05").
            val minutesText = if (minutes != 0) {
                String.format("%02d", minutes)
            } else if (totalMinutes > 59) {
                "00"
            } else {
                "0"
            }
            result.insert(0, minutesText)
            val hours = totalMinutes / 60
            if (hours != 0L) {
                // The hour count is not padded and has no upper limit.
                result.insert(0, "$hours:")
            }
            return result.toString()
        }
    }

}
