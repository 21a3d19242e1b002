/*
 * Holds the WeChat API object for a pay-entry activity, feeds it each incoming intent so the SDK
 * calls back onReq or onResp, and turns pay responses into calls on the shared WeChatPay callback.
 * initWxApi must run first, since handleNewIntent does nothing while wxApi is still null. Every
 * response, of any type, finishes the activity.
 */
package com.brilaria.lazyprofit.activity.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.payment.wechat.WeChatPay;
import com.brilaria.lazyprofit.payment.wechat.WeChatPayCallback;

public final class WXPayResultHandler {

    public IWXAPI wxApi;

    public final void initWxApi(Activity activity, Bundle savedInstanceState, IWXAPIEventHandler eventHandler) {
        // The app ID comes from the module config, and the third argument is the SDK's
        // signature-check flag, here off.
        this.wxApi = WXAPIFactory.createWXAPI(activity, IapModule.Companion.getConfig().getWechatAppId(), false);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            try {
                // Parses the launching intent so the SDK calls back the given handler; a failure
                // is only printed, and the activity is not finished.
                iwxapi.handleIntent(activity.getIntent(), eventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void handleNewIntent(Activity activity, Intent intent, IWXAPIEventHandler eventHandler) {
        try {
            // Stored first so later getIntent calls return the new intent; a failure in either
            // step is swallowed.
            activity.setIntent(intent);
            IWXAPI iwxapi = this.wxApi;
            if (iwxapi != null) {
                iwxapi.handleIntent(intent, eventHandler);
            }
        } catch (Exception ignored) {
        }
    }

    public final void handleRequest(Activity activity, BaseReq req, IWXAPIEventHandler eventHandler) {
    }

    public final void handleResponse(Activity activity, BaseResp resp, IWXAPIEventHandler eventHandler) {
        // 5: response to a WeChat pay request
        if (resp.getType() == 5) {
            // Code 0 calls onComplete. Cancel (-2) and every other code go to onError with the
            // code as text.
            switch (resp.errCode) {
                case -2:
                    // The callback is looked up from the WeChatPay singleton at response time; if
                    // none is set the result is dropped, but the activity still finishes.
                    WeChatPayCallback cancelCallback = WeChatPay.instance.getCallback();
                    if (cancelCallback != null) {
                        cancelCallback.onError(String.valueOf(resp.errCode));
                        break;
                    }
                    break;
                case 0:
                    WeChatPayCallback successCallback = WeChatPay.instance.getCallback();
                    if (successCallback != null) {
                        successCallback.onComplete();
                        break;
                    }
                    break;
                default:
                    WeChatPayCallback errorCallback = WeChatPay.instance.getCallback();
                    if (errorCallback != null) {
                        errorCallback.onError(String.valueOf(resp.errCode));
                        break;
                    }
                    break;
            }
        }
        // Runs after any response, so the entry activity closes even when no callback is set or
        // the type is not 5.
        activity.finish();
    }
}
