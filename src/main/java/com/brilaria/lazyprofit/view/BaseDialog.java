/*
 * A Dialog themed by styleId that inflates layoutId when it is first created.
 */
package com.brilaria.lazyprofit.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * A dialog over an activity that shows one layout in one style.
 */
public class BaseDialog extends Dialog {
    private final int layoutId;

    public BaseDialog(Activity activity, @LayoutRes int layoutId, @StyleRes int styleId) {
        super(activity, styleId);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in onCreate, so its views exist only after show() or create().
        // Subclasses must not look them up in their constructor.
        setContentView(layoutId);
    }
}
