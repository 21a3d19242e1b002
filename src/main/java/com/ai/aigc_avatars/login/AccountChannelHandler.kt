/*
 * Answers Flutter method-channel calls about the account and VIP state by passing each method name
 * to the account or purchase module and sending one reply per call. Synchronous cases reply at
 * once. The order list is fetched on the IO dispatcher and answered back on the main thread. The
 * logout case hands the reply to a callback that answers once the account module reports back.
 */
package com.ai.aigc_avatars.login

import com.ai.account.AccountManager
import com.ai.account.LogoutResult
import com.brilaria.lazyprofit.IapModule
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.zenvenix.facade.Sdk

class AccountChannelHandler : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "logout" -> AccountManager.INSTANCE.login(Sdk.getContext(), LogoutCallback(result))
            "getVipInfo" -> result.success(IapModule.getInstance().vipDialogHelper.vipState.toJson())
            "getOrderList" ->{
                // A fresh main-thread scope is made for each call, so the reply after withContext
                // is sent from the main thread.
                MainScope().launch {
                    val data = withContext(Dispatchers.IO) {
                        IapModule.getInstance().vipDialogHelper.queryVipOrders(1, 99)
                    }
                    if (data != null) {
                        result.success(data.toJsonString())
                    } else {
                        result.error("1","获取订单列表失败",null)
                    }

                }

            }
            "getUserInfo" ->{
                AccountManager.INSTANCE.getUserInfo().apply {
                    // With no current user, the reply is a success that carries null rather than
                    // an error.
                    result.success(this?.toJson())
                }
            }
            "redeemCode" -> {
                // The outcome is shown to the user as a toast; the reply only says the redeem started.
                AccountManager.INSTANCE.redeemCodeAsync(Sdk.getContext(), call.argument<String>("code"))
                result.success(true)
            }
            else -> result.notImplemented()
        }

    }

    class LogoutCallback(val result: MethodChannel.Result) : com.ai.account.LoginCallback {
        override fun onStart() {

        }

        override fun onFinish() {

        }

        override fun onSuccess(accessToken: String?) {
            result.success(LogoutResult(true, accessToken).toJson())
        }

        /**
         * A failure is still sent as a success: the error message goes in the slot that holds the
         * token on success, so the Dart side must read the flag to tell the two apart.
         */
        override fun onError(errorCode: Int?, errorMsg: String?) {
            result.success(LogoutResult(false, errorMsg).toJson())
        }
    }
}
