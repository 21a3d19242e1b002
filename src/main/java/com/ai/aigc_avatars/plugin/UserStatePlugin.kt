/*
 * A single shared Flutter plugin serves account and VIP data over the "com.ai/user_state" method
 * channel and pushes VIP changes back to Dart. Attaching creates the channel, installs the call
 * handler and registers an observer with the IAP module. Detaching removes the handler and the
 * observer, so the two calls belong in pairs. Each VIP update is reposted to the main looper, then
 * sent over the channel and to in-process listeners.
 */
package com.ai.aigc_avatars.plugin

import android.os.Handler
import android.os.Looper
import com.ai.account.AccountManager
import com.brilaria.lazyprofit.IapModule
import com.brilaria.lazyprofit.VipState
import com.brilaria.lazyprofit.presenter.DataCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zenvenix.facade.Sdk

class UserStatePlugin private constructor() : FlutterPlugin {
    
    private var channel: MethodChannel? = null
    
    companion object {
        /**
         * Returns the one instance held by Holder; the JVM creates it on first access to Holder,
         * so every caller shares one channel, handler and listener list.
         */
        fun getInstance(): UserStatePlugin {
            return Holder.instance
        }
    }
    
    private object Holder {
        val instance = UserStatePlugin()
    }
    
    private var methodHandler: UserStateMethodHandler? = null

    // The VIP module's state changes, handed on to onVipStateChanged.
    private val vipObserver = DataCallback { onVipStateChanged(it) }
    
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.ai/user_state")
        methodHandler = UserStateMethodHandler()
        channel?.setMethodCallHandler(methodHandler)
        IapModule.getInstance().vipDialogHelper.addVipObserver(vipObserver)
    }
    
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        methodHandler = null
        IapModule.getInstance().vipDialogHelper.removeVipObserver(vipObserver)
    }
    
    // Forwards the new VIP state to Flutter and to local listeners on the main thread.
    fun onVipStateChanged(vipStatus: VipState) {
        // Posting moves the channel call onto the main thread, which Flutter requires for
        // invokeMethod, whatever thread the VIP module reports from.
        Handler(Looper.getMainLooper()).post {
            notifyVipStateChanged(vipStatus)
        }
    }
    
    private fun notifyVipStateChanged(vipStatus: VipState) {
        // Before attach the channel is null, so Flutter gets nothing, but local listeners still
        // run.
        channel?.invokeMethod("vipStateChanged", vipStatus.toJson())
        listeners.forEach { it(vipStatus) }
    }
    
    private val listeners = mutableListOf<(VipState) -> Unit>()
    
    private class UserStateMethodHandler : MethodChannel.MethodCallHandler {

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "userInfo" -> {
                    result.success(AccountManager.INSTANCE.getUserInfo()?.toJson())
                }
                "isVip" -> {
                    // The VIP state is read on an IO thread and the reply goes back on Main, where
                    // Flutter expects results.
                    CoroutineScope(Dispatchers.IO).launch {
                        val isVip = IapModule.getInstance().vipDialogHelper.vipState.isVip
                        withContext(Dispatchers.Main) {
                            result.success(isVip)
                        }
                    }
                }
                "vipInfo" -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        val vipInfo = IapModule.getInstance().vipDialogHelper.vipState.toJson()
                        withContext(Dispatchers.Main) {
                            result.success(vipInfo)
                        }
                    }
                }
                "getUserId" -> {
                    // A missing user id is sent as an empty string, so Dart receives a String
                    // rather than null.
                    result.success(AccountManager.INSTANCE.getUserSupa() ?: "")
                }
                "getCookies" -> {
                    result.success(AccountManager.INSTANCE.signData(Sdk.getContext(), ""))

                }
                else -> result.notImplemented()
            }
        }
    }
}
