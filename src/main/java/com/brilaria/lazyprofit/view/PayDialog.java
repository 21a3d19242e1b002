/*
 * A BaseDialog with the pay layout and style that back presses and outside taps can't close.
 */
package com.brilaria.lazyprofit.view;

import android.app.Activity;

import com.brilaria.lazyprofit.R;

/**
 * Shown while the VIP equity of a payment is being confirmed; it can't be cancelled.
 */
public class PayDialog extends BaseDialog {

    public PayDialog(Activity activity) {
        super(activity, R.layout.cm_vip_pay_dialog, R.style.cm_vip_pay_dialog);
        setCancelable(false);
    }
}
