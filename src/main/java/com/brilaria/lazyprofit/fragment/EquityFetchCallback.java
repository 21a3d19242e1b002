/*
 * Kotlin Function0 that SubscriptionFragment.onResume passes to startThirdLoginActivity. It runs
 * once that login step calls back after a pending payment was confirmed. invoke delegates to
 * checkEquity, which reads the web bridge's ActivityListener. With no listener it toasts, resets
 * BarrageSourceImpl and PaymentManager, and fires the fragment's close callback. With a listener
 * it defers to the fragment's main-thread handler and lets shouldInterceptBack choose between
 * closing and reloading the page.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.data.BarrageSourceImpl;
import com.brilaria.lazyprofit.payment.PaymentManager;
import com.brilaria.lazyprofit.presenter.ActivityListener;


import org.tercel.libexportedwebview.webview.TercelWebView;

/**
 * 支付成功并完成登录后，关闭或重新加载订阅页
 */
public final class EquityFetchCallback extends Lambda implements Function0 {
    private final FragmentActivity activity;
    private final SubscriptionFragment fragment;

    public EquityFetchCallback(FragmentActivity activity, SubscriptionFragment fragment) {
        // Arity 0 matches Function0. The activity serves only as the toast context and the
        // shouldInterceptBack argument.
        super(0);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        checkEquity();
        return Unit.INSTANCE;
    }

    private void checkEquity() {
        ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
        if (listener == null) {
            Toast.makeText(activity, activity.getString(R.string.cm_vip_get_Equity_success), Toast.LENGTH_SHORT).show();

            BarrageSourceImpl.INSTANCE.reset();
            PaymentManager.instance.reset();
            if (fragment.getCloseCallback() != null)
                fragment.getCloseCallback().invoke();

        } else {
            // The decision runs on the main looper, and the listener is read again when the task
            // runs rather than reusing the one checked above.
            fragment.getHandler().post(() -> {
                ActivityListener current = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                if (current.shouldInterceptBack(activity, true, false)) {
                    BarrageSourceImpl.INSTANCE.reset();
                    PaymentManager.instance.reset();
                    if (fragment.getCloseCallback() != null)
                        fragment.getCloseCallback().invoke();
                } else {
                    // When shouldInterceptBack returns false the page stays open: only the goods
                    // source is reset and the web view reloads the fragment's built URL, and
                    // PaymentManager is not reset on this path.
                    BarrageSourceImpl.INSTANCE.reset();
                    TercelWebView webView = SubscriptionFragment.getWebView(fragment);
                    if (webView != null) {
                        webView.loadUrl(fragment.getUrl());
                    }
                }
            });
        }

    }
}
