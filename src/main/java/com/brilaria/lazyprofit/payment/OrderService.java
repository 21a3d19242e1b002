/*
 * Issues signed refund and order-page requests through ApiClient. Each method builds a small
 * sorted parameter map and signs it with ClientUtils. The signature, the same timestamp and the
 * remaining fields then go to a body callback (RefundRequestBody or PageQueryBody), and a matching
 * parser handles the reply. Only some sent fields are signed: the refund signs timestamp, appId
 * and userId, and the page query signs equityId, timestamp, appId, userId, page and pageSize.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;
import com.brilaria.lazyprofit.net.ApiClient;
import com.brilaria.lazyprofit.util.ClientUtils;

import java.util.SortedMap;

public final class OrderService {

    public String payBaseUrl;
    public String queryUrl;

    /**
     * Null URLs become empty strings, so neither field is ever null after construction.
     */
    public OrderService(String payBaseUrl, String queryUrl) {
        if (payBaseUrl == null) {
            payBaseUrl = "";
        }
        this.payBaseUrl = payBaseUrl;
        if (queryUrl == null) {
            queryUrl = "";
        }
        this.queryUrl = queryUrl;
    }

    /**
     * Bit 1 of mask drops payBaseUrl and bit 2 drops queryUrl; mask 3 leaves both as "".
     */
    public OrderService(String payBaseUrl, String queryUrl, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : payBaseUrl, (mask & 2) != 0 ? null : queryUrl);
    }

    public final com.brilaria.lazyprofit.bean.Refund requestRefund(VipOrder vipOrder, String userName, String phone, String appName, int refundReason, String suggestion) {
        Intrinsics.checkNotNullParameter(vipOrder, "vipOrder");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(appName, "appName");
        // A null suggestion is reported under the parameter name "suggest".
        Intrinsics.checkNotNullParameter(suggestion, "suggest");
        long currentTime = System.currentTimeMillis();
        String appId = IapModule.Companion.getConfig().getAppId();
        String userId = IapModule.Companion.getConfig().getUserId();
        String userIdStr = userId != null ? userId : "";

        SortedMap<String, String> params = MapsKt.toSortedMap(MapsKt.mapOf(TuplesKt.to("timestamp", String.valueOf(currentTime)), TuplesKt.to("appId", appId), TuplesKt.to("userId", userIdStr)));
        String signature = ClientUtils.INSTANCE.signParams(params);

        // userId is appended straight onto payBaseUrl and is not written into the refund body, so
        // payBaseUrl must end with the separator the server expects; a missing user id leaves the
        // bare base URL.
        return ApiClient.request(
                payBaseUrl + userIdStr,
                new RefundRequestBody(currentTime, signature, appId, vipOrder, userName, phone, appName, refundReason, suggestion),
                RefundResultParser.INSTANCE
        );
    }

    public ReturnPageData<VipOrder> queryOrderPage(int page, int pageSize) {
        long currentTime = System.currentTimeMillis();
        String appId = IapModule.Companion.getConfig().getAppId();
        String userId = IapModule.Companion.getConfig().getUserId();
        if (userId == null) {
            userId = "";
        }

        // equityId is always empty here, and PageQueryBody writes the same empty value, so the
        // signed and sent values agree.
        String equityId = "";

        // page and pageSize are signed as decimal strings (page 2 as "2"), while PageQueryBody
        // sends them as JSON numbers.
        SortedMap<String, String> params = MapsKt.toSortedMap(MapsKt.mapOf(TuplesKt.to("equityId", equityId),
                                                                              TuplesKt.to("timestamp", String.valueOf(currentTime)),
                                                                              TuplesKt.to("appId", appId),
                                                                              TuplesKt.to("userId", userId),
                                                                              TuplesKt.to("page", String.valueOf(page)),
                                                                              TuplesKt.to("pageSize", String.valueOf(pageSize))));
        String signature = ClientUtils.INSTANCE.signParams(params);

        // Unlike requestRefund, userId is not appended to the URL and travels only in the body.
        return ApiClient.request(
                queryUrl,
                new PageQueryBody(currentTime, signature, appId, userId, page, pageSize),
                PageResultParser.INSTANCE
        );
    }
}
