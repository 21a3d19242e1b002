/*
 * Gives the host its VIP entry points: launching the purchase screen or refund page, reading and
 * refreshing the shared VIP state through VipStateManager, managing its observers, paging through
 * orders and triggering the trial reminder. It holds no state of its own; each call forwards to
 * the launcher, service or singleton it uses.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.brilaria.lazyprofit.config.HostConfig;
import com.brilaria.lazyprofit.vip.CyclePayChecker;
import com.brilaria.lazyprofit.activity.RefundH5Launcher;
import com.brilaria.lazyprofit.activity.VipBuyLauncher;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;
import com.brilaria.lazyprofit.presenter.DataCallback;
import com.brilaria.lazyprofit.payment.OrderService;

public final class VipDialogHelper {

    /**
     * Applies default arguments from the bitmask: bits 2, 4, 8, 16, 32 and 64 replace fromSource,
     * page, loadingDrawableId, dialogStyle, height and style with null. Example: intVal 6 clears
     * fromSource and page and keeps the rest; obj is not used.
     */
    public static void showVipDialogDefaults(VipDialogHelper vipDialogHelper, Context context, String fromSource, String page, Integer loadingDrawableId, DialogStyle dialogStyle, Float height, Integer style, int intVal, Object obj) {
        vipDialogHelper.showVipDialog(context, (intVal & 2) != 0 ? null : fromSource, (intVal & 4) != 0 ? null : page, (intVal & 8) != 0 ? null : loadingDrawableId, (intVal & 16) != 0 ? null : dialogStyle, (intVal & 32) != 0 ? null : height, (intVal & 64) != 0 ? null : style);
    }

    public final VipState getVipState() {
        return VipStateManager.instance.getVipState();
    }

    public final void openRefundPage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RefundH5Launcher.launch(context);
    }

    public final void addVipObserver(DataCallback dataCallback) {
        Intrinsics.checkNotNullParameter(dataCallback, "observer");
        VipStateManager.instance.addObserver(dataCallback);
    }

    public final void refreshVipState() {
        VipStateManager.instance.refreshState();
    }

    public final void removeVipObserver(DataCallback dataCallback) {
        Intrinsics.checkNotNullParameter(dataCallback, "observer");
        VipStateManager.instance.removeObserver(dataCallback);
    }

    public final ReturnPageData<VipOrder> queryVipOrders(int pageNo, int pageSize) {
        try {
            // Any exception from building the service or from queryOrderPage makes this return
            // null instead of propagating.
            return new OrderService(null, HostConfig.INSTANCE.getOrderListUrl(), 1, null).queryOrderPage(pageNo, pageSize);

        } catch (Exception e) {
            return null;
        }
    }

    public final void showTrialRemind(Function2<? super String, ? super String, Unit> onRemind) {
        Intrinsics.checkNotNullParameter(onRemind, "onRemind");
        // The reminder text is read from RemoteConfig only when the checker invokes the wrapped
        // callback.
        new CyclePayChecker().checkAndShowCyclePay(new TrialRemindCallback(onRemind));
    }

    public final void showVipDialog(Context context, String fromSource, String page, @DrawableRes Integer loadingDrawableId, DialogStyle dialogStyle, Float height, @StyleRes Integer style) {
        Intrinsics.checkNotNullParameter(context, "context");
        VipBuyLauncher.launch(context, fromSource, page, loadingDrawableId, dialogStyle, height, style);
    }
}
