/*
 * Goods purchase hook that the app implements: buying by channel and goods id, listing goods,
 * custom actions, and optional free-trial and VIP-status queries.
 */
package com.chaos.plugin.iap.api;

import com.chaos.plugin.iap.model.IAPResult;

import org.json.JSONException;
import org.json.JSONObject;

public interface GoodsApi extends IAPCommonApi {
    void buyGoods(int payChannel, String goodsId, IAPCallback callback);

    void godsList(JSONObject args, IAPCallback callback);

    /**
     * An implementation may throw JSONException while reading args, and the caller must handle it.
     */
    void customActions(String action, JSONObject args, IAPCallback callback) throws JSONException;

    /** Answers "not supported" unless the app offers a free trial. */
    default void freeTrial(JSONObject args, IAPCallback callback) {
        // The method's name becomes the message, so the page gets status not_support with message
        // freeTrial.
        callback.onResult(IAPResult.notSupport("freeTrial"));
    }

    /** Answers "not supported" unless the app tells the VIP status here. */
    default void vipStatus(JSONObject args, IAPCallback callback) {
        callback.onResult(IAPResult.notSupport("vipStatus"));
    }
}
