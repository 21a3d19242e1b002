package com.brilaria.lazyprofit.payment2.alipay;

import DPi0D.P08Do0;
import DPi0D.POOiiPoo0.oi;
import DPi0D.iOi.ODOPPoiPo.OOOO;
import DPi0D.iOi.PO8o8i.i0_2;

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

    public static final Map runPayTask(String $prepayId, Activity $act) {
        i0_2.oi8ii($prepayId, "$prepayId");
        i0_2.oi8ii($act, "$act");

        Map payResult;
        try {
            Map order = AlipayOrderApi.fetchSignedOrder($prepayId);
            PayTask task = new PayTask($act);
            String signType = (String)order.get("sign_type");
            payResult = task.payV2($prepayId, i0_2.OOOO(signType, "RSA2"));
        } catch (Exception e) {
            payResult = oi.BELSABEX();
        }

        return payResult;
    }

    public static final P08Do0 onPayResult(DPi0D.iOi.ODOPPoiPo.i0_2 $onError, OOOO $onSuccess, OOOO $onCancel, Task it) {
        if(((Map)it.getResult()).isEmpty() && $onError != null) {
            $onError.invoke("返回数据为空");
        }

        AlipayResult result = new AlipayResult((Map<String, String>)it.getResult());
        String status = result.getResultStatus();
        if(i0_2.OOOO(status, "9000")) {
            if($onSuccess == null) {
                return null;
            }
            $onSuccess.invoke();
        } else if(i0_2.OOOO(status, "6001")) {
            if($onCancel == null) {
                return null;
            }
            $onCancel.invoke();
        } else {
            if($onError == null) {
                return null;
            }
            String errorStatus = result.getResultStatus();
            i0_2.BELSABEX(errorStatus, "result.resultStatus");
            $onError.invoke(errorStatus);
        }

        return P08Do0.OOOO;
    }

    public final void pay(Activity act, String prepayId, OOOO<P08Do0> onSuccess, DPi0D.iOi.ODOPPoiPo.i0_2<? super String, P08Do0> onError, OOOO<P08Do0> onCancel) {
        i0_2.oi8ii(act, "act");
        i0_2.oi8ii(prepayId, "prepayId");
        Task.callInBackground(() -> runPayTask(prepayId, act)).continueWith(task -> onPayResult(onError, onSuccess, onCancel, task), Task.UI_THREAD_EXECUTOR);
    }

    public final void openAlipayScheme(Activity act, String prepayId, OOOO<P08Do0> onSuccess, DPi0D.iOi.ODOPPoiPo.i0_2<? super String, P08Do0> onError) {
        i0_2.oi8ii(act, "act");
        i0_2.oi8ii(prepayId, "prepayId");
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
        i0_2.oi8ii(context, "context");
        PackageInfo packageInfo = (PackageInfo)null;
        PackageManager pm = context.getPackageManager();

        try {
            packageInfo = pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return packageInfo != null;
    }

    static {
        AlipayHelper helper = new AlipayHelper();
        instance = helper;
    }
}
