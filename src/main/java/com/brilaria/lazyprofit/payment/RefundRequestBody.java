/*
 * A body callback for a refund request that writes the timestamp and signature made in
 * OrderService.requestRefund into the JSON body. It also writes the order's pay channel and order
 * id and the contact and reason fields. Only timestamp, appId and userId were signed, and userId
 * is not written here because the caller puts it in the URL.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.bean.VipOrder;

import org.json.JSONObject;

public final class RefundRequestBody extends Lambda implements Function1 {
    public final long timestamp;
    public final String signature;
    public final String appId;
    public final VipOrder vipOrder;
    public final String userName;
    public final String phone;
    public final String appName;
    public final int reason;
    public final String suggest;

    public RefundRequestBody(long timestamp, String signature, String appId, VipOrder vipOrder, String userName, String phone, String appName, int reason, String suggest) {
        super(1);
        this.timestamp = timestamp;
        this.signature = signature;
        this.appId = appId;
        this.vipOrder = vipOrder;
        this.userName = userName;
        this.phone = phone;
        this.appName = appName;
        this.reason = reason;
        this.suggest = suggest;
    }

    public final void fillRefundParams(JSONObject body) {
        try {
            Intrinsics.checkNotNullParameter(body, "it");
            body.put("timestamp", this.timestamp);
            body.put("signature", this.signature);
            body.put("appId", this.appId);
            // The channel id and order id are read from vipOrder when the body is filled, not when
            // this object is built.
            body.put("payChannelId", this.vipOrder.getChannelId());
            body.put("orderId", this.vipOrder.getOrderId());
            body.put("userName", this.userName);
            body.put("phone", this.phone);
            body.put("appName", this.appName);
            // The caller's reason int is sent unchanged, with no range check here.
            body.put("refundReason", this.reason);
            // refundType is the same fixed value 6 for every request this class builds.
            body.put("refundType", 6);
            body.put("suggestOrComplaints", this.suggest);
        } catch (Throwable th) {
            // A checked JSONException from put is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    @Override
    public Object invoke(Object obj) {
        fillRefundParams((JSONObject) obj);
        return Unit.INSTANCE;
    }

    /** 不声明受检异常直接重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
