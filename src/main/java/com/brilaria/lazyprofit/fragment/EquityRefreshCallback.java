/*
 * Completion callback that PaymentResultCallback passes to startThirdLoginActivity after equity
 * was obtained. Unlike EquityFetchCallback it resets nothing and never reloads. With no
 * ActivityListener on the web bridge it invokes the fragment's close callback directly. Otherwise
 * it posts to the main handler and closes only when shouldInterceptBack returns true.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentActivity;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.presenter.ActivityListener;

/**
 * 支付成功并完成登录后，按监听结果关闭订阅页
 */
public final class EquityRefreshCallback extends Lambda implements Function0 {
    private final SubscriptionFragment fragment;
    private final FragmentActivity activity;

    public EquityRefreshCallback(SubscriptionFragment fragment, FragmentActivity activity) {
        super(0);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        checkEquity();
        return Unit.INSTANCE;
    }

    private void checkEquity() {
        ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
        if (listener == null) {
            if (fragment.getCloseCallback() != null)
                fragment.getCloseCallback().invoke();

        } else {
            fragment.getHandler().post(() -> {
                ActivityListener current = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                // A false result leaves the page open with no further action.
                if (current.shouldInterceptBack(activity, true, false)) {
                    if (fragment.getCloseCallback() != null)
                        fragment.getCloseCallback().invoke();
                }
            });
        }

    }
}
