package app.sync

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import org.zenvenix.facade.Sdk
import kotlin.random.Random
import org.dorravio.core.UpdateResultHandler
import org.dorravio.switches.sync.AppListSyncTask
import org.dorravio.task.flush.LogFlushTask
import org.dorravio.client.base.CloudCore
import org.dorravio.task.base.ThrottledTask
import com.blankj.utilcode.util.FileUtils
import org.galsatia.Result
import org.galsatia.ResultCallback
import org.galsatia.RequestExecutor
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * All work runs on the given looper. Message codes: 0 is the startup pass posted from init, 1 is a
 * sync trigger, 2, 3 and 5 call IdEncoder, and 4 is a manual update check.
 */
class SyncHandler(looper: Looper, private val context: Context) : Handler(looper) {

    @JvmField
    val tasks: ArrayList<ThrottledTask> = ArrayList()

    init {
        tasks.add(AccessCheckTask(context))
        tasks.add(AppListSyncTask(context))
        tasks.add(RemoteConfigFetcher(context))
        tasks.add(LogFlushTask(context))
        tasks.add(PendingDownloadTask(context))
        // This is posted after all five tasks are added, so the startup pass always sees the full
        // list.
        sendEmptyMessage(0)
    }

    private fun cleanupAll() {
        tasks.forEach {
            it.clearTimestamp()
        }
    }

    private fun handleSync(sync: SyncTrigger) {
        ReportLogger.sendIfEnabled(Bundle().apply {
            putString("action_s", "C_SY")
            putString("flag_s", sync.toString())
        })
        // Every task's timestamp is cleared before the loop below checks whether the task has
        // expired.
        if (sync.forcesSync) {
            cleanupAll()
        }
        tasks.forEach {
            // Only tasks that are started and idle run. A flagged trigger ignores expiry;
            // otherwise only expired tasks start.
            if (it.isStarted() && !it.inProgress && (sync.immediate || it.isExpired())) {
                it.start(ThrottledTask.Request(sync))
            }
        }
    }

    fun scheduleCheck(delay: Long) {
        tasks.filterIsInstance<AppListSyncTask>()
            .firstOrNull()
            ?.let {
                // The elapsedRealtime suffix gives each scheduling call a distinct name.
                SyncTimerHandler.Builder.create("CHFA${SystemClock.elapsedRealtime()}", arrayOf<ThrottledTask>(it), delay, 202L)
            }
        SyncTimerHandler.Builder.create(
            "CHFF${SystemClock.elapsedRealtime()}",
            tasks
                .filter {
                    it is LogFlushTask || it is PendingDownloadTask || it is RemoteConfigFetcher
                }
                .toTypedArray(),
            delay,
            2002L
        )
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                // 无配置或配置已启用时才检查
                val appListSync = CloudCore.getTokenInfo() == null || CloudCore.getTokenInfo()?.isValid() == true
                if (appListSync) {
                    // 时间差在 15 秒内时延迟检查
                    val time = System.currentTimeMillis() - Sdk.getStartTime()
                    // Only a gap from 1 ms up to just under 15 s (e.g. 3000 ms) defers a check by
                    // 15 s. Zero, negative or older gaps schedule nothing.
                    if (1 <= time && time < 15000L) {
                        scheduleCheck(15000L)
                    }
                }
                // 版本号检测
                val versionCode = Sdk.getVersionCode()
                val colVersionCode = Prefs.getInt(context, "samv")
                // A stored 0 only records the current version, and a negative stored value skips
                // this block. The reset below needs a real upgrade, e.g. stored 12, current 13.
                if (0 <= colVersionCode && versionCode > colVersionCode) {
                    Prefs.putInt(context, "samv", versionCode)
                    if (colVersionCode > 0) {
                        // 清理ID编码器
                        IdEncoder.reset()
                        // This runs before handleSync(INIT) below, so the INIT pass sees cleared
                        // timestamps.
                        cleanupAll()
                        Prefs.putBoolean(context, "vld", true)
                    }
                }
                // 都要处理的
                handleSync(SyncTrigger.INIT)
                // 每 24 小时最多清理一次
                val lastTime = Prefs.getLong(context, "lcod", 0L)
                val currTime = System.currentTimeMillis()
                // A clock set backwards also counts as due, so a future-dated stamp cannot block
                // cleanup.
                if (currTime < lastTime || currTime - lastTime > TimeUnit.HOURS.toMillis(24)) {
                    Prefs.putLong(context, "lcod", currTime)
                    val logSize = IdEncoder.size()
                    // The limit is the "uaTEv22" config value, or 4000 when it is unset.
                    if (logSize > CloudCore.getIntValue("uaTEv22", 4000)) {
                        IdEncoder.trim()
                    }
                    val clientCfgFile = File(context.filesDir, "ccf")
                    if (clientCfgFile.exists()) {
                        FileUtils.delete(clientCfgFile)
                    }
                }
            }
            1 -> {
                (msg.obj as? SyncTrigger)?.let {
                    handleSync(it)
                }
            }
            2 -> {
                // obj must be a HashMap<String, Int>, or the cast throws on this looper. Code 3
                // needs the same type, and code 5 needs a String.
                IdEncoder.checkIds(msg.obj as HashMap<String, Int>)
            }
            3 -> {
                IdEncoder.decodeIds(msg.obj as HashMap<String, Int>)
            }
            4 -> {
                val request = ThrottledTask.Request(SyncTrigger.MANUAL_CHECK_APP_UPDATE)
                RequestExecutor(
                    context,
                    UpdateCheckRequest(
                        context,
                        LogFlushTask(context),
                        request
                    ),
                    UpdateCheck(
                        context,
                        request
                    )
                ).execute(object : ResultCallback<Int> {

                    override fun onResult(result: Result<Int>) {
                        UpdateResultHandler.handle(context, result)
                        // 上报完成
                        ReportLogger.reportFetchQuery(
                            ThrottledTask.Request(SyncTrigger.MANUAL_CHECK_APP_UPDATE),
                            result.data ?: 0
                        )
                    }

                    override fun onFailure(e: Exception) {
                        // Errors reach the result handler as code -2 but are reported as -1; a
                        // null success value is reported as 0.
                        UpdateResultHandler.handle(context, Result(-2))
                        // 上报完成
                        ReportLogger.reportFetchQuery(
                            ThrottledTask.Request(SyncTrigger.MANUAL_CHECK_APP_UPDATE),
                            -1
                        )
                    }

                })
            }
            5 -> {
                IdEncoder.addId(
                    msg.obj as String
                )
            }
        }
    }

    fun enqueue(obj: SyncTrigger, delay: Boolean) {
        // 去重
        removeMessages(1)
        if (delay) {
            // The delay is 5 s on top of a random one below 5 s.
            val randomDelay = Random.nextLong(5000L) + 5000L
            sendMessageDelayed(obtainMessage(1, obj), randomDelay)
        } else {
            sendMessage(obtainMessage(1, obj))
        }
    }

    companion object {

        @JvmStatic
        fun postEvent(handler: SyncHandler, obj: SyncTrigger) {
            // Events posted here always take the delayed path.
            handler.enqueue(obj, true)
        }

    }

}
