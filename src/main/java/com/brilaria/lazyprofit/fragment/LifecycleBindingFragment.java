/*
 * Adds a list of LifecycleComponent objects to a binding fragment. Each component is attached once
 * when added. When the view is destroyed, each is detached and released, and the list is emptied
 * before the binding is cleared. The fragment also acts as a ContextProvider by returning its
 * current context, which is null while the fragment is not attached.
 */
package com.brilaria.lazyprofit.fragment;

import android.content.Context;

import androidx.viewbinding.ViewBinding;

import com.brilaria.lazyprofit.component.LifecycleComponent;
import com.brilaria.lazyprofit.presenter.ContextProvider;

import java.util.Collection;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleBindingFragment<T extends ViewBinding> extends BaseBindingFragment<T> implements ContextProvider {
    public final LinkedList<LifecycleComponent> lifecycleComponents = new LinkedList<>();

    public final void addComponent(LifecycleComponent component) {
        Intrinsics.checkNotNullParameter(component, "p");
        // Adding the same component twice is ignored, so attach runs once per component.
        if (!this.lifecycleComponents.contains(component)) {
            component.attach(this);
            this.lifecycleComponents.add(component);
        }
    }

    @Override
    public Context provideContext() {
        return getContext();
    }

    @Override
    public void onDestroyView() {
        Collection collection = this.lifecycleComponents;
        for (Object o : collection) {
            LifecycleComponent lifecycleComponent = (LifecycleComponent) o;
            lifecycleComponent.detach(this);
            lifecycleComponent.release();
        }
        // Emptied so a later view starts with no components and none is released twice.
        this.lifecycleComponents.clear();
        super.onDestroyView();
    }
}
