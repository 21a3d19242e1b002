/*
 * Owns the one shared VipState, keeps it in step with the server and with saved preferences, and
 * relays its changes to registered DataCallback observers on the main thread. restoreState loads
 * the saved status, registerStateObserver subscribes onStateChanged, and refreshState or
 * fetchVipStatus query the equity endpoint on a bolts background thread. updateState writes a new
 * status into VipState and the preferences, and each resulting change notification posts one pass
 * over the observer list to the main looper.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;

import bolts.Task;

import com.brilaria.lazyprofit.config.HostConfig;
import com.brilaria.lazyprofit.bean.RightsAndInterests;
import com.brilaria.lazyprofit.presenter.DataCallback;
import com.brilaria.lazyprofit.payment.PaymentRequests;
import com.brilaria.lazyprofit.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.zenvenix.facade.Sdk;

public final class VipStateManager {

    public static final VipStateManager instance;
    public static VipState vipState;
    /**
     * Plain ArrayList shared by all callers; addObserver accepts duplicates, and each duplicate
     * entry gets its own callback.
     */
    public static final List<DataCallback> observers;

    private final void resetState() {
        updateState(0, 0L);
    }

    public static final void onStateChanged(Observable observable, Object obj) {
        if (Intrinsics.areEqual(obj, "paySuccessState")) {
        } else {
            vipState.setPaySuccess(false);
        }
        // Example: updateState(1, t) with both values new fires state and then endTime, so
        // observers receive the same VipState twice.
        new Handler(Looper.getMainLooper()).post(VipStateManager::notifyObservers);
    }

    public static final void notifyObservers() {
        Iterator<com.brilaria.lazyprofit.presenter.DataCallback> iterator = observers.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDataReceived(vipState);
        }
    }

    static {
        instance = new VipStateManager();
        vipState = new VipState();
        observers = new ArrayList();
    }



    public static final Unit requestVipStatus(PaymentRequests paymentRequests) {
        Intrinsics.checkNotNullParameter(paymentRequests, "$vipCyclePayRequester");
        try {
            // When not logged in, a null or non-empty userId resets the status to 0/0; an empty
            // userId falls through and still runs the query.
            if (!IapModule.Companion.getConfig().isLoggedIn()) {
                if (IapModule.Companion.getConfig().getUserId() == null) {
                    instance.updateState(0, 0L);
                    return Unit.INSTANCE;
                } else {
                    CharSequence userId = IapModule.Companion.getConfig().getUserId();
                    Intrinsics.checkNotNull(userId);
                    if (userId.length() > 0) {
                        instance.updateState(0, 0L);
                        return Unit.INSTANCE;
                    }
                }
            }
            RightsAndInterests queryEquity = paymentRequests.queryEquity();
            // A null result or any exception leaves the current status unchanged.
            if (queryEquity != null) {
                instance.updateState(queryEquity.getRightsStatus(), queryEquity.getEndTime());

            }
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }

    public final void removeObserver(com.brilaria.lazyprofit.presenter.DataCallback observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        // remove drops only the first matching entry, so an observer added twice stays registered
        // once.
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public final void restoreState() {
        // Both values default to 0 when nothing is saved; each setter notifies only if the value
        // differs from the current one.
        vipState.setState(PrefsHelper.getInt2(PrefsHelper.prefsName, Sdk.getContext(), PrefsHelper.vipStatusKey, 0));
        vipState.setEndTime(PrefsHelper.getLong2(PrefsHelper.prefsName, Sdk.getContext(), PrefsHelper.vipEndTimeKey, 0L));
    }

    public final VipState getVipState() {
        return vipState;
    }

    public final void addObserver(com.brilaria.lazyprofit.presenter.DataCallback observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        observers.add(observer);
    }

    public final void refreshState() {
        CharSequence userId = IapModule.Companion.getConfig().getUserId();
        boolean isLoggedIn = IapModule.Companion.getConfig().isLoggedIn();
        boolean z = ((userId != null) && (userId.length() > 0));
        // Only a logged-in user with a non-empty id is queried; anything else resets to 0/0.
        if (isLoggedIn && z) {
            fetchVipStatus();
            return;
        }
        resetState();
    }

    public final void fetchVipStatus() {
        PaymentRequests paymentRequests = new PaymentRequests(null, null, null, null, com.brilaria.lazyprofit.config.HostConfig.INSTANCE.getHasUrl(), 15, null);
        Task.callInBackground(() -> {
            return requestVipStatus(paymentRequests);
        });
    }

    public final void updateState(int state, long endTime) {
        // Unchanged input returns before touching preferences; otherwise both fields are set, each
        // firing its own notification if it changed, and then both are saved.
        if (state == vipState.getState() && endTime == vipState.getEndTime()) {
            return;
        }
        vipState.setState(state);
        vipState.setEndTime(endTime);
        PrefsHelper.putInt2(PrefsHelper.prefsName, Sdk.getContext(), PrefsHelper.vipStatusKey, state);
        PrefsHelper.putLong2(PrefsHelper.prefsName, Sdk.getContext(), PrefsHelper.vipEndTimeKey, endTime);
    }

    public final void markPaySuccess() {
        vipState.setPaySuccess(true);
    }

    public final void registerStateObserver() {
        vipState.addObserver(VipStateManager::onStateChanged);
    }
}
