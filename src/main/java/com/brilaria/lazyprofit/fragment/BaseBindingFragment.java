/*
 * Gives fragments a typed view binding whose lifetime matches the fragment's view. onCreateView
 * asks the subclass to build the binding and returns its root, onViewCreated passes it on to
 * onBindingCreated, and onDestroyView drops it. Between onDestroyView and the next onCreateView
 * the field is null.
 */
package com.brilaria.lazyprofit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public abstract class BaseBindingFragment<T extends ViewBinding> extends LazyLoadFragment {
    @Nullable
    public T binding;

    @NonNull
    public abstract T createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void onBindingCreated(@NonNull T binding, @Nullable Bundle savedInstanceState);

    @NonNull
    public T getBinding() {
        // Throws NullPointerException when called while no view exists, such as after
        // onDestroyView.
        return Objects.requireNonNull(binding);
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        T createdBinding = createBinding(inflater, container);
        this.binding = createdBinding;
        return createdBinding.getRoot();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Cleared before the superclass call, so the fragment keeps no reference to the destroyed
        // view hierarchy.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindingCreated(getBinding(), savedInstanceState);
    }

}
