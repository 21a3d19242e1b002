/*
 * A body callback that writes the signed base-info fields into a JSON request body;
 * BaseInfoRequest passes it to ApiClient.request, and invoke delegates to fillBaseInfo.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class BaseInfoBody extends Lambda implements Function1 {
    public final String signature;
    public final String appId;
    public final String userId;
    public final JSONObject baseInfo;

    public BaseInfoBody(String signature, String appId, String userId, JSONObject baseInfo) {
        super(1);
        this.signature = signature;
        this.appId = appId;
        this.userId = userId;
        this.baseInfo = baseInfo;
    }

    public final void fillBaseInfo(JSONObject body) {
        try {
            Intrinsics.checkNotNullParameter(body, "it");
            body.put("signature", this.signature);
            // The timestamp is taken when the body is filled, and it is not among the params that
            // BaseInfoRequest signed.
            body.put("timestamp", System.currentTimeMillis());
            body.put("appId", this.appId);
            body.put("userId", this.userId);
            // base_info is sent as a nested object holding the same sorted fields that were
            // signed.
            body.put("base_info", this.baseInfo);
        } catch (Throwable th) {
            // JSONObject.put can throw the checked JSONException, and invoke cannot declare it, so
            // it is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The cast is unchecked, so any argument that is not a JSONObject fails with
        // ClassCastException.
        fillBaseInfo((JSONObject) obj);
        return Unit.INSTANCE;
    }

    /** 不声明受检异常直接重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
