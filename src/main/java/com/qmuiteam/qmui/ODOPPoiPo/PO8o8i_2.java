package com.qmuiteam.qmui.ODOPPoiPo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PO8o8i_2 extends LinearLayout {

    private oi8ii_2 BELSABEX;

    public PO8o8i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The helper is created on first use; every alpha call goes through this getter.
     */
    private oi8ii_2 getAlphaViewHelper() {
        if (BELSABEX == null) {
            BELSABEX = new oi8ii_2(this);
        }
        return BELSABEX;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().ODOPPoiPo(changeAlphaWhenDisable);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        // Only stored; the current alpha is not updated until the next press change.
        getAlphaViewHelper().PO8o8i(changeAlphaWhenPress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // super.setEnabled runs first so the view's own state is settled before alpha is changed.
        getAlphaViewHelper().OOOO(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().DPOODOPPO(this, pressed);
    }
}
