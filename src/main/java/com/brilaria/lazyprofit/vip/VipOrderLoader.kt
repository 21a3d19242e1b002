/*
 * Loads order history one page at a time. loadFirstPage and loadNextPage both go through
 * loadOrders, which runs inside launch, fetches ten orders per page on the IO dispatcher, and
 * passes either the page or a no-network message to the caller's callbacks. The page counter is
 * kept between calls.
 */
package com.brilaria.lazyprofit.vip

import com.brilaria.lazyprofit.R
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import com.brilaria.lazyprofit.callback.VipOrderLoader as VipOrderLoaderCallback
import com.brilaria.lazyprofit.config.HostConfig
import com.brilaria.lazyprofit.payment.OrderService
import com.brilaria.lazyprofit.presenter.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zenvenix.facade.Sdk

open class VipOrderLoader : BasePresenter(), VipOrderLoaderCallback {

    /**
     * Number of the page most recently requested, counting from 1; both loaders share it.
     */
    private var page = 1
    var pageState = OrderService(
        null, HostConfig.INSTANCE.orderListUrl
    )


    override fun loadFirstPage(
        onLoadSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        loadOrders(isNextPage = false, onLoadSuccess, onError)
    }

    override fun loadNextPage(
        onLoadSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        loadOrders(isNextPage = true, onLoadSuccess, onError)
    }

    private fun loadOrders(
        isNextPage: Boolean,
        onLoadSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        launch {
            try {
                // A first-page load resets the counter to 1, and a next-page load adds 1 before
                // querying, so the call after loadFirstPage asks for page 2.
                page = if (isNextPage) page + 1 else 1
                // Pages of 10 orders, queried off the main thread
                val data = withContext(Dispatchers.IO) {
                    pageState.queryOrderPage(page, 10)
                }
                // A null result and a thrown exception both reach onError with the same no-network
                // string.
                if (data == null) {
                    onError(Sdk.getContext().getString(R.string.cm_vip_no_network))
                } else {
                    onLoadSuccess(data)
                }
            } catch (e: Exception) {
                onError(Sdk.getContext().getString(R.string.cm_vip_no_network))
            }
        }
    }
}
