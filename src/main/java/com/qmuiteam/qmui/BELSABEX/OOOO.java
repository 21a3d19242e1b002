package com.qmuiteam.qmui.BELSABEX;

import android.view.View;

/**
 * Click listener that also receives the view's pressed state.
 */
public interface OOOO {
    void onClick(View v);

    void OOOO(boolean isPressed);
}
