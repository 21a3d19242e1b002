/*
 * Base presenter that holds its view only weakly between attach and detach, and runs coroutines on
 * the main thread in a scope that release cancels for good.
 */
package com.brilaria.lazyprofit.presenter

import com.brilaria.lazyprofit.component.LifecycleComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

open abstract class BasePresenter : LifecycleComponent {

    var viewRef: WeakReference<ContextProvider>? = null
    val scope = MainScope()

    override fun attach(view: ContextProvider) {
        viewRef = WeakReference(view)
    }

    override fun detach(view: ContextProvider) {
        viewRef?.clear()
        viewRef = null
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(Dispatchers.Main) {
            block()
        }
    }

    /**
     * Returns null before attach, after detach, or once the view has been garbage collected, so
     * callers must check it each time.
     */
    fun getView(): ContextProvider? {

        return viewRef?.get()
    }

    override fun release() {
        scope.cancel()
    }

}
