/*
 * Function1 invoked by purchaseGood when payment begins, receiving the pay type. It timestamps the
 * start, calls VipStateManager.markPaySuccess and shows the fragment's pay dialog. It then asks
 * the presenter to load VIP equity, passing a PaymentResultCallback that carries the timestamp,
 * goods and pay type.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.brilaria.lazyprofit.VipStateManager;
import com.brilaria.lazyprofit.vip.VipPurchaseManager;

public final class PaymentStartCallback extends Lambda implements Function1 {

    private final SubscriptionFragment fragment;
    private final String goodsId;
    private final Double goodsPrice;
    private final FragmentActivity activity;

    public PaymentStartCallback(SubscriptionFragment fragment, String goodsId, Double goodsPrice, FragmentActivity activity) {
        super(1);
        this.fragment = fragment;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
        this.activity = activity;

    }

    @Override
    public Unit invoke(Object one) {
        onPaymentStart((String) one);
        return Unit.INSTANCE;
    }

    private void onPaymentStart(String payType) {
        // The timestamp is taken before the dialog and the equity request, so
        // PaymentResultCallback's take covers the whole equity fetch.
        long payEventTs = System.currentTimeMillis();
        VipStateManager.instance.markPaySuccess();

        Dialog payDialog = SubscriptionFragment.getPayDialog(fragment);
        if (payDialog != null) {
            payDialog.show();
        }

        VipPurchaseManager mgr = SubscriptionFragment.getPresenter(fragment);
        // With no presenter the dialog stays shown and no result callback is ever created.
        if (mgr != null) {
            mgr.loadVipEquity(new PaymentResultCallback(payEventTs, fragment, goodsId, goodsPrice, payType, activity));
        }
    }
}
