package com.qmuiteam.qmui.ODOPPoiPo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BELSABEX_2 extends RelativeLayout {

    private oi8ii_2 BELSABEX;

    public BELSABEX_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BELSABEX_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The helper is created on first use, not in the constructors, and every alpha call goes
     * through this getter.
     */
    private oi8ii_2 getAlphaViewHelper() {
        if (BELSABEX == null) {
            BELSABEX = new oi8ii_2(this);
        }
        return BELSABEX;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        // Reapplies alpha for the current enabled state right away.
        getAlphaViewHelper().ODOPPoiPo(changeAlphaWhenDisable);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().PO8o8i(changeAlphaWhenPress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().OOOO(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs after super.setPressed; the helper reads isEnabled and isClickable from this view.
        getAlphaViewHelper().DPOODOPPO(this, pressed);
    }
}
