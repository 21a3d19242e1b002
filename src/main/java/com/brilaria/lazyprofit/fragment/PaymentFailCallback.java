/*
 * Function3 given to purchaseGood as the failure handler, with arguments pay type, error message
 * and error code in that order. While the fragment is attached it toasts the message and, on the
 * main handler, tells the ActivityListener about the failure. The payment_failed event is reported
 * even when the fragment is detached.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.analytics.PaymentEvent;
import com.brilaria.lazyprofit.presenter.ActivityListener;

public final class PaymentFailCallback extends Lambda implements Function3 {

    private final SubscriptionFragment fragment;
    private final String goodsId;
    private final Double goodsPrice;

    public PaymentFailCallback(SubscriptionFragment fragment, String goodsId, Double goodsPrice) {
        super(3);
        this.fragment = fragment;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public Unit invoke(Object one, Object two, Object three) {
        onFailure((String) one, (String) two, (String) three);
        return Unit.INSTANCE;
    }

    private void onFailure(String payType, String errorMessage, String errCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();

            fragment.getHandler().post(() -> {
                ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                if (listener != null) {
                    // The first flag false marks a failed purchase. The second is true only when
                    // the message equals the cm_vip_pay_cancel string, so a cancel is told apart
                    // from other errors purely by text comparison.
                    listener.shouldInterceptBack(activity, false, fragment.getString(R.string.cm_vip_pay_cancel).equals(errorMessage));
                }
            });
        }

        PaymentEvent event = new PaymentEvent();
        event.setName("payment_failed");
        event.setSource(fragment.getFromSource());
        event.setPayChannel(fragment.getBuyScene());
        event.setStrategyId(goodsId);
        event.setAmount(goodsPrice);
        // Price goes out both as the Double amount and as its string form; a null price becomes
        // the text "null".
        event.setPrice(String.valueOf(goodsPrice));
        event.setFlag(payType);
        event.setResultCode(errCode);
        event.toReportable().report();
    }
}
