/*
 * A stateless singleton that forwards a purchase's source and page to the IAP module's VIP dialog
 * helper. Every further option is left null.
 */
package com.ai.aigc_avatars.vip;

import android.content.Context;

import com.brilaria.lazyprofit.IapModule;


/**
 * Opens the VIP purchase page for the Dart side.
 */
public final class VipPurchaseHelper {
    /**
     * The private constructor makes INSTANCE the only instance.
     */
    public static final VipPurchaseHelper INSTANCE = new VipPurchaseHelper();

    private VipPurchaseHelper() {
    }

    /** fromSource and page go to the page's URL; the page opens full screen in its default style. */
    public final void startBuyVipPage(Context context, String fromSource, String page) {
        IapModule.Companion.getModule().getVipDialogHelper().showVipDialog(context, fromSource, page, null, null, null, null);
    }
}
