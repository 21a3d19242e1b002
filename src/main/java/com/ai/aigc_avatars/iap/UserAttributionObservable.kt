/*
 * Process-wide broadcaster of attribution results: observers register through subscribe, and
 * notifyAttribution pushes a state, possibly null, to each of them through the typed update of
 * AttributionObserver.
 */
package com.ai.aigc_avatars.iap

import java.util.Observable
import java.util.Observer

object UserAttributionObservable : Observable() {

    fun subscribe(observer: AttributionObserver) {
        addObserver(observer)
    }

    fun notifyAttribution(attribution: AttributionManager.AttributionState?) {
        // Without marking the observable changed, notifyObservers returns without calling anyone.
        setChanged()
        notifyObservers(attribution)
    }

    abstract class AttributionObserver : Observer {
        /**
         * Both casts must hold. A null attribution reaches the typed update as null.
         */
        override fun update(o: Observable?, arg: Any?) {
            update(
                o as UserAttributionObservable,
                arg as AttributionManager.AttributionState?
            )
        }

        abstract fun update(
            observable: UserAttributionObservable,
            attribution: AttributionManager.AttributionState?
        )
    }
}
