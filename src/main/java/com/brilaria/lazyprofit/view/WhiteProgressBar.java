/*
 * An indeterminate ProgressBar tinted white, with show and hide as shortcuts for its visibility.
 */
package com.brilaria.lazyprofit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A white spinning progress bar, shown while a page loads.
 */
public class WhiteProgressBar extends ProgressBar {

    /**
     * Only the XML-inflation constructor exists, so this view is created from layouts.
     */
    public WhiteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE frees the bar's layout space, unlike INVISIBLE.
        setVisibility(View.GONE);
    }
}
