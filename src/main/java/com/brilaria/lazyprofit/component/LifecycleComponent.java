/*
 * Declares the lifecycle hooks a component gets from its host view. attach and detach each take
 * the view's ContextProvider, and release takes no view.
 */
package com.brilaria.lazyprofit.component;

import com.brilaria.lazyprofit.presenter.ContextProvider;

public interface LifecycleComponent {

    void attach(ContextProvider view);

    /**
     * Detaching gets the same ContextProvider type as attaching; only the method called tells them
     * apart.
     */
    void detach(ContextProvider view);

    void release();
}
