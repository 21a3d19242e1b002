package app.sync

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.CloseUtils
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * States are 1 created, 2 downloading, 16 cancel request, 64 success and 128 failure. Tasks order
 * by record.flag.
 */
class DownloadTask(@JvmField val pendingFile: PendingFile, private val callbacks: Callbacks?) : Comparable<Any>, Runnable {
    @JvmField
    val state = AtomicInteger(1)
    private var cleartextBlocked = false

    fun setState(state: Int) {
        // Repeating the current state is a no-op, so callbacks fire once per change and later
        // setState(2) calls are ignored.
        if (state == this.state.get()) {
            return
        }
        this.state.set(state)
        when (state) {
            // 下载成功
            64 -> {
                pendingFile.record.apply {
                    this.state = state
                    this.localPath = this.file.absolutePath

                }
                callbacks?.onOpen()
            }
            // 下载无效
            128 -> {
                // 下载失败也需要最后状态
                pendingFile.record.state = state
                callbacks?.onClose()
            }
        }
    }

    override operator fun compareTo(`object`: Any): Int {
        val otherTask = `object` as DownloadTask
        val flag = pendingFile.record.flag
        val otherFlag = otherTask.pendingFile.record.flag
        // Flags sort in descending order, so flag 5 comes before flag 2. The argument must be a
        // DownloadTask, or the cast throws.
        return if (flag < otherFlag) 1 else if (flag > otherFlag) -1 else 0
    }

    override fun run() {
        val targetFile = pendingFile.tempFile
        val startTime = SystemClock.elapsedRealtime()
        var downloadCount = 0
        var count = 0
        // There are at most three attempts, 5 s apart. count ends as the number of failed
        // attempts.
        while (true) {
            // 1.0 是否需要结束下载任务
            if (state.get() == 16) {
                break
            } else {
                setState(2)
            }
            // 1.1 删除已存在文件或文件夹并创建
            if (targetFile.exists()) {
                targetFile.delete()
            } else {
                val fatherPath = targetFile.parentFile
                if (fatherPath != null) {
                    fatherPath.mkdirs()
                } else {
                    // With no parent directory the task ends without a failure state.
                    break
                }
            }
            // 2. 下载
            var url = pendingFile.record.downloadUrl
            var bOK: Boolean
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                if (cleartextBlocked && url.contains("http://")) {
                    url = url.replaceFirst("http://", "https://")
                }
                val urlConnection = URL(url).openConnection()
                urlConnection.connectTimeout = 10000
                urlConnection.readTimeout = 20000
                urlConnection.connect()
                inputStream = urlConnection.getInputStream()
                fileOutputStream = FileOutputStream(targetFile)
                val byArray = ByteArray(1024)
                if (inputStream == null) {
                    throw NullPointerException()
                } else {
                    var nResLen: Int
                    while (inputStream.read(byArray).also { nResLen = it } > 0) {
                        // 如果cancel停止
                        if (state.get() == 16) {
                            break
                        } else {
                            fileOutputStream.write(byArray, 0, nResLen)
                        }
                    }
                    // A cancel during the read leaves state at 16, so a partial file never counts
                    // as success.
                    bOK = state.get() == 2
                }
            } catch (e: Exception) {
                bOK = false
                val msg = e.message ?: ""
                if (msg.contains("Cleartext HTTP traffic") && msg.contains("not permitted")) {
                    cleartextBlocked = true
                }
            } finally {
                CloseUtils.closeIOQuietly(inputStream)
                CloseUtils.closeIOQuietly(fileOutputStream)
            }
            if (!bOK) {
                if (++count < 3) {
                    SystemClock.sleep(5000)
                } else {
                    setState(128)
                    break
                }
            } else {
                downloadCount = 1
                break
            }
        }
        // 上报结果
        val tempFile = pendingFile.record
        val fileName = tempFile.fileName
        val md5 = tempFile.md5
        val duration = SystemClock.elapsedRealtime() - startTime
        // This is reported before the MD5 check, so number_l 1 means the bytes arrived, not that
        // they matched.
        ReportLogger.send(Bundle().apply {
            putString("action_s", "FD")
            putString("name_s", fileName)
            putInt("number_l", downloadCount)
            putString("id_s", md5)
            putInt("count_l", count)
            putLong("duration_l", duration)
        }, true)
        // 下载成功
        if (downloadCount != 0) {
            val md5 = FileUtils.getFileMD5ToString(targetFile)
            if (TextUtils.equals(pendingFile.record.md5, md5)) {
                val saveFile = pendingFile.record.file
                if (saveFile.exists()) {
                    // The old file is removed first so the rename can take its place.
                    saveFile.delete()
                }
                targetFile.renameTo(saveFile)
                setState(64)
            } else {
                setState(128);
            }
        }
        // After a successful rename nothing is left here; this removes mismatched, failed or
        // cancelled downloads.
        targetFile.delete()
        val manager = TaskPool.holderFactory.getInstance()
        // tasks is keyed by file name and guarded by TaskPool.lockObject.
        synchronized(TaskPool.lockObject) {
            manager.tasks.remove(pendingFile.record.fileName)
        }
    }
}
