package com.qmuiteam.qmui.ODOPPoiPo;

import android.view.View;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.lang.ref.WeakReference;

/**
 * Sets a view's alpha from its enabled and pressed state. The view is held weakly, and every call
 * does nothing once it is gone.
 */
public class oi8ii_2 {

    // the view whose alpha is changed
    private WeakReference<View> OOOO;

    // change alpha when pressed
    private boolean DPOODOPPO = true;
    // change alpha when disabled
    private boolean ODOPPoiPo = true;
    // alpha when disabled
    private float oi8ii = 0.5f;
    // alpha when pressed
    private float BELSABEX = 0.5f;
    // normal alpha
    private float PO8o8i = 1.0f;

    public oi8ii_2(@NonNull View targetView) {
        this.OOOO = new WeakReference<>(targetView);
        // Theme attributes replace the 0.5 defaults for the pressed and disabled alphas.
        BELSABEX = QMUIResHelper.getAttrFloatValue(targetView.getContext(), R.attr.qmui_alpha_pressed);
        oi8ii = QMUIResHelper.getAttrFloatValue(targetView.getContext(), R.attr.qmui_alpha_disabled);
    }

    public void ODOPPoiPo(boolean changeAlphaWhenDisabled) {
        this.ODOPPoiPo = changeAlphaWhenDisabled;
        View targetView = this.OOOO.get();
        if (targetView != null) {
            // Reapplies alpha at once, so switching the flag off brings a disabled view back to
            // normal alpha.
            OOOO(targetView, targetView.isEnabled());
        }
    }

    public void PO8o8i(boolean changeAlphaWhenPressed) {
        this.DPOODOPPO = changeAlphaWhenPressed;
    }

    public void DPOODOPPO(View view, boolean pressed) {
        View targetView = this.OOOO.get();
        if(targetView == null){
            return;
        }
        if (view.isEnabled()) {
            // The pressed alpha is used only for an enabled, clickable view with the press flag
            // on; otherwise normal alpha is restored.
            targetView.setAlpha(DPOODOPPO && pressed && view.isClickable() ? BELSABEX : PO8o8i);
        } else if (ODOPPoiPo){
            targetView.setAlpha(oi8ii);
        }
    }

    public void OOOO(View view, boolean enabled) {
        View targetView = this.OOOO.get();
        if(targetView == null){
            return;
        }
        float alpha = ODOPPoiPo ? (enabled ? PO8o8i : oi8ii) : PO8o8i;
        // Copies the enabled state to the target only when it is a different view, so a view
        // passing itself causes no setEnabled recursion.
        if(view != targetView && targetView.isEnabled() != enabled){
            targetView.setEnabled(enabled);
        }
        targetView.setAlpha(alpha);
    }
}
