/*
 * Runs the VIP purchase flow on top of a presenter. It polls the equity endpoint until rights are
 * active or ten seconds pass, loads the goods list from the repository cache or the network, and
 * creates an order whose returned payload is handed to WeChat or Alipay. Each flow runs in a
 * coroutine started by launch, does network calls on Dispatchers.IO through one PaymentRequests
 * instance, and reports outcomes through the caller's lambdas. The goodsLoading flag is shared
 * across loadGoods calls, and purchaseGood checks goods status and repository counters before any
 * order is created.
 */
package com.brilaria.lazyprofit.vip

import android.app.Activity
import android.content.Context
import com.brilaria.lazyprofit.IapModule
import com.brilaria.lazyprofit.R
import com.brilaria.lazyprofit.VipStateManager
import com.brilaria.lazyprofit.bean.BarrageAndComment
import com.brilaria.lazyprofit.bean.WechatPayRes
import com.brilaria.lazyprofit.config.ChannelConfig
import com.brilaria.lazyprofit.config.HostConfig
import com.brilaria.lazyprofit.data.BarrageSource
import com.brilaria.lazyprofit.data.BarrageSourceImpl
import com.brilaria.lazyprofit.net.DataException
import com.brilaria.lazyprofit.parser.BarrageJsonParser
import com.brilaria.lazyprofit.parser.GoodsStatusResolver
import com.brilaria.lazyprofit.payment.PayDataSource
import com.brilaria.lazyprofit.payment.PaymentRequests
import com.brilaria.lazyprofit.payment.PaymentManager
import com.brilaria.lazyprofit.payment.alipay.AlipayHelper
import com.brilaria.lazyprofit.payment.wechat.PayListener
import com.brilaria.lazyprofit.payment.wechat.WeChatPay
import com.brilaria.lazyprofit.payment.wechat.WeChatPayCallback
import com.brilaria.lazyprofit.presenter.BasePresenter
import com.brilaria.lazyprofit.util.ClientUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.zenvenix.facade.Sdk

/**
 * VIP 购买业务管理器。
 *
 * <p>职责：
 * <ul>
 *   <li>检查 VIP 权益状态（轮询）</li>
 *   <li>加载商品列表（带缓存）</li>
 *   <li>发起商品购买（创建订单 + 启动支付）</li>
 * </ul>
 *
 * <p>数据缓存在 {@link BarrageSource} 中，避免重复请求。
 */
class VipPurchaseManager : BasePresenter() {
    /**
     * Read from HostConfig on every access rather than stored.
     */
    val h5Url: String
        get() = HostConfig.INSTANCE.getH5Url()

    /**
     * Shared singleton holding barrages, comments, the cached goods JSON, the good list and the
     * per-good counters used by purchaseGood.
     */
    private val repository: BarrageSource = BarrageSourceImpl.INSTANCE

    /**
     * Built once per manager; the five URLs are passed in the order goods, buy, cycle buy, legacy
     * cycle buy, has, and this object serves queryEquity, queryGoodsList and createOrder.
     */
    private val vipEquityState: PayDataSource = PaymentRequests(
        HostConfig.INSTANCE.getGoodsUrl(),
        HostConfig.INSTANCE.getBuyUrl(),
        HostConfig.INSTANCE.getCycleBuyUrl(),
        HostConfig.INSTANCE.getLegacyCycleBuyUrl(),
        HostConfig.INSTANCE.getHasUrl(),
    )

    /**
     * Set true only inside the IO block just before a network fetch, and cleared after the fetch
     * whatever its outcome; a loadGoods call that sees it true fails at once with a null message.
     */
    private var goodsLoading = false

    fun getBarrageList(): List<BarrageAndComment> = this.repository.getBarrages()

    fun getCommentList(): List<BarrageAndComment> = this.repository.getComments()

    /**
     * If each check returns quickly, checks happen at about 2 s, 3 s, 4 s and so on until one
     * succeeds or the 10 s limit cancels the loop. A true result is delivered on Main, a timeout
     * delivers false, and a failing check just waits for the next round.
     */
    fun loadVipEquity(onGetVipEquity: ((Boolean) -> Unit)) {
        launch {
            // Makes only the first wait 2 s; every later wait is 1 s.
            var fastPoll = true
            // 轮询权益状态，最多 10 秒
            val result = withTimeoutOrNull(10_000L) {
                while (isActive) {
                    delay(if (fastPoll) 2_000L else 1_000L)
                    fastPoll = false
                    if (checkVipEquity()) {
                        // Breaking out lets the block return "finish", so the timeout branch below
                        // is skipped and the callback fires only once.
                        withContext(Dispatchers.Main) { onGetVipEquity(true) }
                        break
                    }
                }
                "finish"
            }
            // Null only when the 10 s limit expired before any successful check; this false
            // callback is not switched to Main explicitly.
            if (result == null) {
                onGetVipEquity(false)
            }
        }
    }

    /**
     * Returns true only when the network is up and the equity query returns info whose rights
     * status is 1. No network, null info, another status or any exception yields false, which
     * keeps the poll loop going.
     */
    private suspend fun checkVipEquity(): Boolean {
        val context = Sdk.getContext()
        if (!ClientUtils.isNetworkAvailable(context)) {
            return false
        }
        try {
            val info = withContext(Dispatchers.IO) { vipEquityState.queryEquity() }
            if (info == null || info.getRightsStatus() != 1) {
                return false
            }
            try {
                // The status and end time are pushed to VipStateManager before true is returned.
                VipStateManager.instance.updateState(info.getRightsStatus(), info.getEndTime())
            } catch (exception: Exception) {
                // 状态同步失败不影响结果
            }
            return true
        } catch (exception: DataException) {
            return false
        } catch (exception: Exception) {
            return false
        }
    }

    /**
     * Uses the repository's cached goods array when present and otherwise fetches it.
     * onLoadGoodsFailed gets null when a fetch is already running, the no-network string when
     * offline, and an empty string when no array was obtained.
     */
    fun loadGoods(
        onLoadGoodsSuccess: (Int, String) -> Unit,
        onLoadGoodsFailed: (String?) -> Unit
    ) {
        var type = 1
        if (this.goodsLoading) {
            onLoadGoodsFailed(null)
            return
        }
        // With no view or context the call returns without invoking either callback.
        val context = getView()?.provideContext() ?: return
        launch {
            if (!ClientUtils.isNetworkAvailable(context)) {
                onLoadGoodsFailed(context.getString(R.string.cm_vip_no_network))
                return@launch
            }
            // A cache hit skips the network entirely and leaves goodsLoading untouched.
            var response: JSONArray? = this@VipPurchaseManager.repository.getGoodJsonArray()
            if (response != null) {
                type = 1
            } else {
                try {
                    response = withContext(Dispatchers.IO) {
                        goodsLoading = true
                        vipEquityState.queryGoodsList()
                    }
                } catch (exception: DataException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // Cleared on both the cache and network paths so a failed fetch does not block later
            // calls.
            this@VipPurchaseManager.goodsLoading = false
            if (response != null) {
                // Any non-null array reaches this branch, so success reports type 2 whether it
                // came from cache or network.
                type = 2
                this@VipPurchaseManager.repository.setGoodJsonArray(response)
                val equityList = BarrageJsonParser.INSTANCE.parseEquityList(response)
                // The good list is replaced only when the first equity exists and has goods;
                // otherwise the previous list stays.
                if (!equityList.isEmpty() && !equityList[0].getGoods().isEmpty()) {
                    repository.setGoodList(equityList[0].getGoods())
                }
                onLoadGoodsSuccess(type, response.toString())
                return@launch
            }
            onLoadGoodsFailed("")
        }
    }

    fun purchaseGood(
        ctx: Context,
        payChannel: Int,
        goodId: String,
        onPayStart: ((String) -> Unit)?,
        onPayResult: ((String, Boolean, String?) -> Unit)?,
        onPaySuccess: (String) -> Unit,
        onPayFailed: (String, String?, String) -> Unit,
        onGoodChanged: (() -> Unit)?
    ) {
        // With channel flag 1 and VIP disabled, the third-party login screen opens with the
        // "vip_page" source and no pay callback is invoked.
        if (ChannelConfig.INSTANCE.getChannelFlag() == 1 && !IapModule.instance.config.isVipEnabled()) {
            IapModule.instance.config.startThirdLoginActivity(ctx, "vip_page", null)
            return
        }
        // Only channel 43 is labelled wechat; every other channel value is labelled alipay.
        val payWay: String = if (payChannel == 43) "wechat" else "alipay"
        val status = GoodsStatusResolver.INSTANCE.resolveStatus(goodId)
        // For good types 3 and 4, a true result from canUseTrial refuses the purchase with the
        // limit message and an empty code.
        if ((status.goodType == 3 || status.goodType == 4) && this.repository.canUseTrial(goodId)) {
            onPayFailed(payWay, "您已达到购买该商品的次数上限！", "")
            return
        }
        // Type 4 goods require the Alipay app and skip the PaymentManager reset; all other types
        // reset PaymentManager before the order is created.
        if (status.goodType == 4) {
            if (!AlipayHelper.instance.isAlipayInstalled(ctx)) {
                onPayFailed(payWay, "", "")
                return
            }
        } else {
            PaymentManager.instance.reset()
        }
        launch {
            if (!ClientUtils.isNetworkAvailable(Sdk.getContext())) {
                onPayFailed(payWay, Sdk.getContext().getString(R.string.cm_vip_no_network), "")
                return@launch
            }
            var orderChannel = payChannel
            // For isType2To4 goods, channel 52 is sent to the server as 53; payWay and the later
            // WeChat check still use the original payChannel.
            if (status.isType2To4() && orderChannel == 52) {
                orderChannel = 53
            }
            // Invoked after the network check and before the order request, so callers see a start
            // even if order creation then fails.
            onPayStart?.invoke(payWay)
            val res: String?
            try {
                res = withContext(Dispatchers.IO) {
                    vipEquityState.createOrder(status, orderChannel.toString())
                }
            } catch (exception: DataException) {
                val message = exception.message
                // Error code 10031 notifies onGoodChanged and fails with the good-changed message;
                // onPayResult then gets an empty message, while other DataExceptions pass the
                // server message or the network fallback.
                if (exception.getErrorCode() == 10031) {
                    onGoodChanged?.invoke()
                    onPayFailed(
                        payWay, Sdk.getContext().getString(R.string.cm_vip_good_has_change),
                        exception.getErrorCode().toString()
                    )
                    onPayResult?.invoke(payWay, false, "")
                } else {
                    onPayFailed(
                        payWay, Sdk.getContext().getString(R.string.cm_vip_net_not_ok),
                        exception.getErrorCode().toString()
                    )
                    onPayResult?.invoke(
                        payWay, false,
                        message ?: Sdk.getContext().getString(R.string.cm_vip_net_not_ok)
                    )
                }
                return@launch
            } catch (exception: Exception) {
                // Non-DataException errors report the generic network message with an empty code.
                onPayFailed(payWay, Sdk.getContext().getString(R.string.cm_vip_net_not_ok), "")
                onPayResult?.invoke(payWay, false, Sdk.getContext().getString(R.string.cm_vip_net_not_ok))
                return@launch
            }
            // A non-empty order payload counts as a created order, and onPayResult reports success
            // before the payment SDK is launched.
            if (res != null && !res.isEmpty()) {
                onPayResult?.invoke(payWay, true, null)
                if (payChannel == 43) {
                    // The order payload is passed as the fourth field alongside the app id, pay
                    // key and partner id from the IAP config.
                    WeChatPay.instance.launch(
                        ctx, WechatPayRes(
                            IapModule.instance.config.getWechatAppId(),
                            IapModule.instance.config.getWechatPayKey(),
                            IapModule.instance.config.getWechatPartnerId(),
                            res, null, null, null, null, null, null, 1008, null
                        ), object : PayListener {
                            override fun onFailure() {
                                onPayFailed(payWay, ctx.getString(R.string.cm_vip_net_not_ok), "")
                            }

                            // The not-installed string is used as both the message and the code.
                            override fun onNotInstalled() {
                                onPayFailed(
                                    payWay,
                                    ctx.getString(R.string.cm_vip_wx_app_not_install),
                                    ctx.getString(R.string.cm_vip_wx_app_not_install)
                                )
                            }
                        }, object : WeChatPayCallback {
                            override fun onComplete() {
                                onPaySuccess(payWay)
                            }

                            override fun onError(code: String) {
                                // Code "-2" is reported as a cancellation; any other code is
                                // passed through as the failure's third argument.
                                if (code == "-2") {
                                    onPayFailed(
                                        payWay,
                                        ctx.getString(R.string.cm_vip_pay_cancel),
                                        ctx.getString(R.string.cm_vip_pay_cancel)
                                    )
                                } else {
                                    onPayFailed(payWay, ctx.getString(R.string.cm_vip_net_not_ok), code)
                                }
                            }
                        })
                } else {
                    // Alipay needs an Activity, so any other context fails with the network
                    // message.
                    val activity = ctx as? Activity
                    if (activity === null) {
                        onPayFailed(payWay, ctx.getString(R.string.cm_vip_net_not_ok), "")
                        return@launch
                    } else if (status.goodType == 4) {
                        // Type 4 opens the Alipay scheme, and on success it starts
                        // PaymentManager's payment for the good instead of calling onPaySuccess.
                        AlipayHelper.instance.openAlipayScheme(activity, res, {
                            PaymentManager.instance.startPayment(goodId)
                        }, {
                            onPayFailed(
                                payWay,
                                ctx.getString(R.string.cm_vip_net_not_ok),
                                it
                            )
                        })
                    } else {
                        AlipayHelper.instance.pay(activity, res, {
                            // For isType3To4 goods the show count is decremented before success is
                            // reported.
                            if (status.isType3To4()) {
                                repository.decrementShowCount(goodId)
                            }

                            onPaySuccess(payWay)
                        }, {
                            onPayFailed(
                                payWay,
                                ctx.getString(R.string.cm_vip_net_not_ok),
                                it
                            )
                        }, {
                            // The third lambda is the cancel path, reported with the cancel
                            // message and an empty code.
                            onPayFailed(payWay, ctx.getString(R.string.cm_vip_pay_cancel), "")
                        })
                    }
                }
            } else {
                // A null or empty payload is handled like a network failure.
                onPayFailed(payWay, Sdk.getContext().getString(R.string.cm_vip_net_not_ok), "")
                onPayResult?.invoke(payWay, false, Sdk.getContext().getString(R.string.cm_vip_net_not_ok))
            }
        }
    }
}
