/*
 * Runs an Alipay payment off the UI thread and reports the outcome through optional callbacks. It
 * also offers a URL-scheme launch and an installed-app check. pay hands runPayTask to a Bolts
 * background task, and continueWith passes the resulting map to onPayResult on the UI thread.
 * onPayResult picks success, cancel or error from the result status.
 */
package com.brilaria.lazyprofit.payment.alipay;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import bolts.Task;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class AlipayHelper {
    public static final AlipayHelper instance;

    /**
     * Any exception from fetching the signed order or from payV2 is caught and turned into an
     * empty map, so callers never see the exception. The flag passed to payV2 is true only when
     * the order's sign_type equals "RSA2"; a missing sign_type gives false.
     */
    public static final Map runPayTask(String $prepayId, Activity $act) {
        Intrinsics.checkNotNullParameter($prepayId, "$prepayId");
        Intrinsics.checkNotNullParameter($act, "$act");

        Map payResult;
        try {
            Map order = AlipayOrderApi.fetchSignedOrder($prepayId);
            PayTask task = new PayTask($act);
            String signType = (String)order.get("sign_type");
            payResult = task.payV2($prepayId, Intrinsics.areEqual(signType, "RSA2"));
        } catch (Exception e) {
            payResult = MapsKt.emptyMap();
        }

        return payResult;
    }

    public static final Unit onPayResult(Function1 $onError, Function0 $onSuccess, Function0 $onCancel, Task it) {
        // An empty result, as from a failed runPayTask, goes to onError with a fixed message. If
        // onError is null, the code falls through and parses the empty map instead.
        if(((Map)it.getResult()).isEmpty() && $onError != null) {
            $onError.invoke("返回数据为空");
            return Unit.INSTANCE;
        }


        AlipayResult result = new AlipayResult((Map<String, String>)it.getResult());
        String status = result.getResultStatus();
        // Status "9000" goes to onSuccess, "6001" to onCancel, and any other non-null status to
        // onError as text. A null callback for the chosen branch makes the method return null
        // instead of Unit.
        if(Intrinsics.areEqual(status, "9000")) {
            if($onSuccess == null) {
                return null;
            }
            $onSuccess.invoke();
        } else if(Intrinsics.areEqual(status, "6001")) {
            if($onCancel == null) {
                return null;
            }
            $onCancel.invoke();
        } else {
            if($onError == null) {
                return null;
            }
            String errorStatus = result.getResultStatus();
            Intrinsics.checkNotNullExpressionValue(errorStatus, "result.resultStatus");
            $onError.invoke(errorStatus);
        }

        return Unit.INSTANCE;
    }

    public final void pay(Activity act, String prepayId, Function0<Unit> onSuccess, Function1<? super String, Unit> onError, Function0<Unit> onCancel) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(prepayId, "prepayId");
        // Because continueWith runs on Task.UI_THREAD_EXECUTOR, the callbacks run on the UI thread
        // while the payment call stays on a background thread.
        Task.callInBackground(() -> runPayTask(prepayId, act)).continueWith(task -> onPayResult(onError, onSuccess, onCancel, task), Task.UI_THREAD_EXECUTOR);
    }

    public final void openAlipayScheme(Activity act, String prepayId, Function0<Unit> onSuccess, Function1<? super String, Unit> onError) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(prepayId, "prepayId");
        // The prepayId is appended as-is after sign_params=, without URL encoding.
        StringBuilder result = new StringBuilder();
        result.append("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES");
        result.append("&");
        result.append("sign_params=");
        result.append(prepayId);
        String url = result.toString();

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction("android.intent.action.VIEW");
            act.startActivity(intent);
            // onSuccess only means the VIEW intent was started, not that a payment finished. If
            // nothing handles the scheme, startActivity throws and onError gets "error".
            if(onSuccess != null) {
                onSuccess.invoke();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(onError != null) {
                onError.invoke("error");
            }
        }

    }

    public final boolean isAlipayInstalled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();

        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // yields false.
            packageInfo = pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return packageInfo != null;
    }

    static {
        instance = new AlipayHelper();
    }
}
