package com.brilaria.lazyprofit.presenter

import com.brilaria.lazyprofit.vip.RefundEventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

open abstract class BasePresenter : RefundEventSink {

    /**
     * Held weakly so the presenter never keeps the view alive; getView() returns null after detach
     * or collection.
     */
    var viewRef: WeakReference<BaseView>? = null
    val scope = MainScope()

    override fun attach(view: BaseView) {
        viewRef = WeakReference(view)
    }

    override fun detach(view: BaseView) {
        viewRef?.clear()
        viewRef = null
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }

    fun getView(): BaseView? {
        return viewRef?.get()
    }

    /**
     * Once the scope is cancelled, later launch() calls start nothing that runs.
     */
    override fun release() {
        scope.cancel()
    }

}
