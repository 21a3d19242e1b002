/*
 * Sends a refund request for a VIP order and reports the result to a callback. Init installs an
 * OrderService built from the refund and order list URLs as pageState, which refund calls on the
 * IO dispatcher.
 */
package com.brilaria.lazyprofit.vip

import com.brilaria.lazyprofit.R
import com.brilaria.lazyprofit.bean.VipOrder
import com.brilaria.lazyprofit.callback.VipOrderPayLoader
import com.brilaria.lazyprofit.config.HostConfig
import com.brilaria.lazyprofit.payment.OrderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zenvenix.facade.Sdk

class VipRefundLoader() : VipOrderLoader(), VipOrderPayLoader {
    init {
        pageState = OrderService(
            HostConfig.INSTANCE.refundUrl,
            HostConfig.INSTANCE.orderListUrl
        )
    }

    override fun refund(
        vipOrder: VipOrder,
        userName: String,
        phone: String,
        appName: String,
        type: Int,
        suggest: String,
        onRefundRes: (Boolean, String?) -> Unit
    ) {
        launch {
            try {
                val refundRes = withContext(Dispatchers.IO) {
                    pageState.requestRefund(vipOrder, userName, phone, appName, type, suggest)

                }

                // A null response counts as a network failure; return@launch stops before the
                // success callback.
                if (refundRes == null) {
                    onRefundRes.invoke(false, Sdk.getContext().getString(R.string.cm_vip_net_not_ok))
                    return@launch
                }

                onRefundRes.invoke(refundRes.refundResult,null)
            } catch (e: Exception) {
                // Exceptions get the same false result and network message as a null response.
                onRefundRes.invoke(false, Sdk.getContext().getString(R.string.cm_vip_net_not_ok))
            }
        }
    }
}
