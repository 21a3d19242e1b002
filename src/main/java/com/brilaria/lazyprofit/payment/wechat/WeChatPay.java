/*
 * Starts a WeChat payment through the WeChat open SDK from a server response. launch stores the
 * callback statically, saves the secret in WeChatPayParams and registers the app id. If WeChat is
 * installed, it sends a signed PayReq from buildPayRequest. The listener gets onNotInstalled when
 * the app is absent and onFailure when checking or sending throws.
 */
package com.brilaria.lazyprofit.payment.wechat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brilaria.lazyprofit.bean.WechatPayRes;
import com.brilaria.lazyprofit.util.PaySigner;

import java.util.TreeMap;

/**
 * 微信SDK支付
 */
public final class WeChatPay {
    public static WeChatPayCallback callback;
    public static final WeChatPay instance;

    static {
        instance = new WeChatPay();
    }

    public final WeChatPayCallback getCallback() {
        return callback;
    }

    private final PayReq buildPayRequest(WechatPayRes res) {
        // The timestamp is in whole seconds, e.g. 1700000000123 ms gives "1700000000". The same
        // string is both signed and placed in the request.
        long timestamp = System.currentTimeMillis() / 1000;
        StringBuilder time = new StringBuilder();
        time.append("");
        time.append(timestamp);
        String timeStamp = time.toString();
        String nonce = PaySigner.genNonceStr();
        String prepayid = res.getPrepayId();
        // A TreeMap iterates its keys in sorted order, so PaySigner.sign receives the parameters
        // ordered by key. Its values are the same ones copied into the PayReq below.
        TreeMap params = new TreeMap();
        params.put("appid", res.getWechatId());
        params.put("prepayid", prepayid);
        params.put("partnerid", res.getPartnerId());
        params.put("package", "Sign=WXPay");
        params.put("timestamp", timeStamp);
        Intrinsics.checkNotNullExpressionValue(nonce, "nonceStr");
        params.put("noncestr", nonce);
        WeChatPayParams payParams = WeChatPayParams.instance;
        payParams.setPrepayId(prepayid);
        PayReq req = new PayReq();
        req.appId = res.getWechatId();
        req.nonceStr = nonce;
        req.packageValue = "Sign=WXPay";
        req.partnerId = res.getPartnerId();
        req.prepayId = prepayid;
        req.sign = PaySigner.sign(params);
        req.timeStamp = timeStamp;
        return req;
    }

    public final void launch(Context context, WechatPayRes res, PayListener listener, WeChatPayCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(res, "res");
        // The callback lives in a static field, so each launch replaces the one stored before.
        WeChatPay.callback = callback;
        WeChatPayParams payParams = WeChatPayParams.instance;
        payParams.setPartnerId(res.getWechatId());
        // The secret is stored in WeChatPayParams.payKey before buildPayRequest runs.
        payParams.setPayKey(res.getWechatSecret());
        IWXAPI api = WXAPIFactory.createWXAPI(context, res.getWechatId(), false);
        api.registerApp(res.getWechatId());

        try {
            if (api.isWXAppInstalled()) {
                PayReq payReq = this.buildPayRequest(res);
                api.sendReq(payReq);
            } else if (listener != null) {
                listener.onNotInstalled();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
        }

    }
}
