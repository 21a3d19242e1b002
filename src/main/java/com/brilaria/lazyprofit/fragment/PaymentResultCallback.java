/*
 * Handles the outcome of the loadVipEquity call started by PaymentStartCallback, receiving true
 * when equity was obtained. It first reports how long the fetch took since payment start, then
 * dismisses the pay dialog. On false it reports payment_failed with result code 超时 and closes the
 * page. On true, if the fragment is attached, it toasts and then either routes through third-party
 * login or applies the ActivityListener close rules. The payment_successful event is reported
 * whether or not the fragment is attached.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.Dialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.analytics.PaymentEvent;
import com.brilaria.lazyprofit.config.ChannelConfig;
import com.brilaria.lazyprofit.presenter.ActivityListener;

public final class PaymentResultCallback extends Lambda implements Function1 {
    private final long startTime;
    private final SubscriptionFragment fragment;
    private final String goodsId;
    private final Double goodsPrice;
    private final String payType;
    private final FragmentActivity activity;

    /**
     * payEventTs is the time PaymentStartCallback took just before calling loadVipEquity. The
     * activity is captured at that point too, while the success branch separately checks the
     * fragment's current activity.
     */
    public PaymentResultCallback(long payEventTs, SubscriptionFragment fragment, String goodsId, Double goodsPrice, String payType, FragmentActivity activity) {
        super(1);
        this.startTime = payEventTs;
        this.fragment = fragment;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
        this.payType = payType;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object one) {
        onResult((Boolean) one);
        return Unit.INSTANCE;
    }

    public void onResult(boolean isSuccess) {
        PaymentEvent fetchEvent = new PaymentEvent();
        fetchEvent.setName("pay_success_to_fetch_equity");
        // Elapsed milliseconds from payment start: a start at 10,000 and a result at 12,500 give
        // take 2,500. The pay type slot carries the Chinese success or failure label rather than a
        // channel.
        fetchEvent.setTake(System.currentTimeMillis() - startTime);
        fetchEvent.setPayType(isSuccess ? "成功" : "失败");
        fetchEvent.toReportable().report();

        Dialog payDialog = SubscriptionFragment.getPayDialog(fragment);
        // PaymentStartCallback showed this dialog; dismissing it before branching leaves it closed
        // on both outcomes.
        if (payDialog != null) payDialog.dismiss();

        if (!isSuccess) {
            //权益获取失败

            PaymentEvent event = new PaymentEvent();
            event.setName("payment_failed");
            event.setSource(fragment.getFromSource());
            event.setPayChannel(fragment.getBuyScene());
            event.setStrategyId(goodsId);
            event.setAmount(goodsPrice);
            event.setPrice(String.valueOf(goodsPrice));
            event.setFlag(payType);
            event.setResultCode("超时");
            event.toReportable().report();

            // 获取失败时关闭页面
            if (fragment.getCloseCallback() != null) fragment.getCloseCallback().invoke();
            return;
        } else {
            FragmentActivity activity = fragment.getActivity();

            if (activity != null) {
                // The toast takes the captured activity as context and the fragment's current
                // activity for the string. The null check on the latter skips both toast and
                // navigation when the fragment is detached.
                Toast.makeText(this.activity, activity.getString(R.string.cm_vip_get_Equity_success), Toast.LENGTH_SHORT).show();

                // Channel flag 0 with VIP disabled routes through third-party login, and
                // EquityRefreshCallback decides about closing once that returns. Any other
                // combination applies the listener rules directly.
                if (ChannelConfig.INSTANCE.getChannelFlag() == 0 && !IapModule.Companion.getConfig().isVipEnabled()) {
                    IapModule.Companion.getConfig().startThirdLoginActivity(activity, "pay_success", new EquityRefreshCallback(fragment, activity));
                } else {
                    ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                    if (listener == null) {
                        if (fragment.getCloseCallback() != null)
                            fragment.getCloseCallback().invoke();
                    } else {
                        fragment.getHandler().post(() -> {
                            ActivityListener current = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                            // Unlike EquityFetchCallback, nothing is reset here, and a false
                            // result leaves the page as it is.
                            if (current.shouldInterceptBack(activity, true, false)) {
                                if (fragment.getCloseCallback() != null)
                                    fragment.getCloseCallback().invoke();
                            }
                        });
                    }
                }
            }


            // 上报成功事件
            PaymentEvent event = new PaymentEvent();
            event.setName("payment_successful");
            event.setSource(fragment.getFromSource());
            event.setPayChannel(fragment.getBuyScene());
            event.setStrategyId(goodsId);
            event.setAmount(goodsPrice);
            event.setPrice(String.valueOf(goodsPrice));
            event.setFlag(payType);
            event.toReportable().report();
        }
    }
}
