/*
 * Fetches the server's file list synchronously and turns each record into a FileRecord stamped
 * with one shared elapsedRealtime value.
 */
package app.sync

import android.os.SystemClock
import okio.BufferedSource
import org.dorravio.client.base.CloudCore
import org.galsatia.RequestExecutor
import org.galsatia.interceptor.BaseHttpInterceptor
import org.galsatia.parser.BaseParser
import org.zenvenix.facade.Sdk
import java.nio.ByteBuffer

/**
 * The files the app should hold, as the server lists them at TokenInfo.getInfoUrl(): a short,
 * then a FlatBuffers FileListResponse whose slot 3 holds the file records (FileRecordTable).
 */
object PendingStore {
    @JvmStatic
    fun loadPending(): List<FileRecord> {
        val request = object : BaseHttpInterceptor() {
            // The !! throws a NullPointerException when CloudCore has no token info.
            override fun buildUrl(): String = CloudCore.getTokenInfo()!!.infoUrl
        }
        val parser = object : BaseParser<List<FileRecord>>() {
            override fun readBody(source: BufferedSource) {
                // Reads and discards the short that precedes the FlatBuffers data.
                source.readShort()
            }

            override fun parse(buf: ByteBuffer): List<FileRecord> {
                val list = FileListResponse.wrap(buf)
                // A non-zero status gives an empty list without reading any record.
                if (list.status.toInt() != 0) return emptyList()
                val now = SystemClock.elapsedRealtime()
                return (0 until list.fileCount).map { FileRecord(list.getFile(it), now) }
            }
        }
        // A null data field becomes an empty list, so this never returns null.
        return RequestExecutor(Sdk.getContext(), request, parser).execute().data ?: emptyList()
    }
}
