/*
 * A body callback for the order-page query that writes the paging fields signed in OrderService
 * into the JSON body. It also adds equityName, which is not part of the signature. invoke is the
 * Function1 entry that ApiClient.request receives, and it delegates to fillPageParams.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.brilaria.lazyprofit.config.HostConfig;

import org.json.JSONObject;

public final class PageQueryBody extends Lambda implements Function1 {
    public final long timestamp;
    public final String signature;
    public final String appId;
    public final String userId;
    public final int page;
    public final int pageSize;

    public PageQueryBody(long timestamp, String signature, String appId, String userId, int page, int pageSize) {
        super(1);
        this.timestamp = timestamp;
        this.signature = signature;
        this.appId = appId;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    public final void fillPageParams(JSONObject body) {
        try {
            Intrinsics.checkNotNullParameter(body, "it");
            // Kept empty to match the equityId that OrderService.queryOrderPage signs; changing
            // one without the other makes the sent and signed values disagree.
            String equityId = "";
            body.put("equityId", equityId);
            body.put("timestamp", this.timestamp);
            body.put("signature", this.signature);
            body.put("appId", this.appId);
            body.put("userId", this.userId);
            body.put("page", this.page);
            body.put("pageSize", this.pageSize);
            // Read at fill time, so it is the remote name once the SDK is ready and
            // HostConfig.defaultEquityName otherwise.
            String equityName = HostConfig.INSTANCE.getEquityName();
            body.put("equityName", equityName);
        } catch (Throwable th) {
            // A checked JSONException from put is rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    @Override
    public Object invoke(Object obj) {
        fillPageParams((JSONObject) obj);
        return Unit.INSTANCE;
    }

    /** 不声明受检异常直接重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
