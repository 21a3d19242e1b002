/*
 * Gives subclasses a view-binding lifecycle: onCreate inflates the subclass's binding, sets its
 * root as the content view, then calls initData before onBindingReady, so data is prepared before
 * views are wired. Orientation is reset to unspecified at the end, except on one API level.
 */
package com.brilaria.lazyprofit.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public abstract class BaseBindingActivity<T extends ViewBinding> extends AppCompatActivity {

    public T binding;

    /**
     * Throws NullPointerException if read before onCreate has assigned the binding.
     */
    public final T getBinding() {
        return Objects.requireNonNull(binding);
    }

    public abstract T inflateBinding(LayoutInflater layoutInflater);

    public abstract void onBindingReady(T t, Bundle bundle);

    public final void onPostSetup() {

    }

    public abstract void initData(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        this.binding = inflateBinding(layoutInflater);
        View root = this.binding.getRoot();
        setContentView(root);
        initData(savedInstanceState);
        onBindingReady(this.binding, savedInstanceState);
        onPostSetup();
        // Skipped on API 26
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

}
