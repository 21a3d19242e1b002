/*
 * Collects the app's startup steps: Nox setup, separate WebView data directories for secondary
 * processes, and SDK, crash and analytics initialization. initSdk sets up core config and privacy,
 * starts the attribution query and then, unless CoreConfig reports disabled, runs initMonitoring.
 * The attribution field is shared state that the query callback writes once and getAttribution
 * reads. The callback also stores the result in AttributionManager and notifies
 * UserAttributionObservable.
 */
package com.ai.aigc_avatars.startup

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import com.ai.account.AccountManager
import com.ai.aigc_avatars.core.CoreConfig
import com.ai.aigc_avatars.iap.NoxSdkConfig
import com.ai.aigc_avatars.iap.AttributionManager
import com.ai.aigc_avatars.iap.UserAttributionObservable
import com.ai.aigc_avatars.iap.UserPrivacyStore
import com.nox.NoxManager
import com.brilaria.lazyprofit.IapModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.teltabex.xrg.XrgClient
import org.teltabex.xut.KeywordStore
import org.dorravio.client.RemoteConfig
import org.corelab.fornax.Fornax
import org.hera.crash.ndk.ANRCapture
import org.zenvenix.facade.Sdk
import org.zenvenix.facade.util.ProcessUtil
import java.io.File
import java.io.RandomAccessFile

object SdkInitializer {

    /**
     * Stays null until the first attribution arrives; while it is null, attributionCallback
     * accepts a result.
     */
    private var attribution: AttributionManager.AttributionState? = null

    @JvmStatic
    fun setAttribution(value: AttributionManager.AttributionState?) {
        attribution = value
    }

    @JvmStatic
    fun getAttribution(): AttributionManager.AttributionState? = attribution

    // Only the first attribution result is stored and broadcast.
    private val attributionCallback = { state: AttributionManager.AttributionState ->
        if (getAttribution() == null) {
            setAttribution(state)
            AttributionManager.INSTANCE.setAttribution(Sdk.getContext(), state)
            UserAttributionObservable.notifyAttribution(state)
        }
    }

    /**
     * Recreates the file only when the caller's delete succeeded and the file is now gone;
     * creation errors are ignored.
     */
    private fun createFileIfNeeded(file: File, createOnDeleteSuccess: Boolean) {
        try {
            if (createOnDeleteSuccess && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
        }
    }

    // Replaces the WebView data lock file when it is held or cannot be locked.
    @TargetApi(Build.VERSION_CODES.P)
    private fun clearWebViewLock(context: Context, suffix: String) {
        // For a suffix of "_com.ai.x:web", the lock sits at
        // dataDir/app_webview_com.ai.x:web/webview_data.lock.
        val lockDirPath = context.dataDir.absolutePath +
            java.io.File.separator + "app_webview" + suffix
        val lockDir = File(lockDirPath)
        val lockFile = File(lockDir, "webview_data.lock")
        if (!lockFile.exists()) return
        try {
            val raf = RandomAccessFile(lockFile, "rw")
            // tryLock returns null when another process holds the lock. Getting the lock means the
            // file is free, so the lock is released at once and the file is left alone.
            val lock = raf.channel.tryLock()
            if (lock != null) {
                lock.close()
            } else {
                createFileIfNeeded(lockFile, lockFile.delete())
            }
            raf.close()
        } catch (e: Exception) {
            // On failure the file is deleted if present and recreated only when that delete
            // worked.
            createFileIfNeeded(lockFile, if (lockFile.exists()) lockFile.delete() else false)
        }
    }

    fun initNox(application: Application) {
        if (Fornax.isRunning()) return
        NoxManager.init(application, NoxSdkConfig())
    }

    fun setWebViewDataSuffix(context: Context) {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28, so
        // older devices skip both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val processName = Application.getProcessName()
        val packageName = context.packageName
        // In the main process the suffix is empty. In process "com.ai.x:web" of package
        // "com.ai.x", the suffix becomes "_com.ai.x:web" and WebView data moves to its own
        // directory.
        val suffix = if (packageName != processName) {
            val actualName = if (TextUtils.isEmpty(processName)) packageName else processName
            WebView.setDataDirectorySuffix(processName)
            "_$actualName"
        } else {
            ""
        }
        clearWebViewLock(context, suffix)
    }

    fun initSdk(application: Application) {
        CoreConfig.init(application)
        XrgClient.init()
        UserPrivacyStore.INSTANCE.setPrivacyAgreed(application)
        // The query starts even when CoreConfig is disabled; only monitoring is skipped.
        AttributionManager.INSTANCE.query(Sdk.getApplication(), attributionCallback)
        if (CoreConfig.isDisabled()) return
        initMonitoring(application)
    }

    fun initMonitoring(application: Application) {
        RemoteConfig.fetch(10000)
        com.ai.aigc_avatars.crash.CrashSetup.initCrash(application)
        if (!Fornax.isRunning()) {
            com.ai.aigc_avatars.crash.SdkInit.initSdks(application)
        }
        ANRCapture.nativeInit()
        org.hera.crash.CrashCollector.flushPending()
        org.zenlatec.analytics.AnalyticsSdk.start()
        Sdk.setProductId("36071")
        KeywordStore.getSwitch()
        // Nothing more to start in the cleanup process.
        if (ProcessUtil.getProcessName() == application.packageName + "cleanother") return
        // The account fetch and, two seconds later, the VIP state refresh run off the main thread
        // on the IO dispatcher.
        if (CoreConfig.init(application)) {
            CoroutineScope(Dispatchers.IO).launch {
                AccountManager.INSTANCE.getUserSupa()
                delay(2000)
                IapModule.getInstance().getVipDialogHelper().refreshVipState()
            }
        }
    }
}
