package com.qmuiteam.qmui.ODOPPoiPo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DPOODOPPO extends FrameLayout {

    private oi8ii_2 BELSABEX;

    /**
     * The helper is created on first use; every alpha call goes through this getter.
     */
    private oi8ii_2 getAlphaViewHelper() {
        if (BELSABEX == null) {
            BELSABEX = new oi8ii_2(this);
        }
        return BELSABEX;
    }

    public DPOODOPPO(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().ODOPPoiPo(changeAlphaWhenDisable);
    }

    /**
     * Takes effect on the next press change; the current alpha is not refreshed.
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().PO8o8i(changeAlphaWhenPress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Runs after super.setEnabled. Passing this as both view and target stops the helper from
        // calling setEnabled back.
        getAlphaViewHelper().OOOO(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().DPOODOPPO(this, pressed);
    }
}
