/*
 * Records one VIP purchase order, with its status, pay, start and end times, product, channel and
 * price, and converts it to a JSONObject whose keys match the property names.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class VipOrder(
    val userId: String,
    val orderId: String,
    val orderStatus: Int,
    val payTime: Long,
    val startTime: Long,
    val endTime: Long,
    val goodsName: String,
    val channelId: String,
    val price: String
) {
    /**
     * Builds a fresh JSONObject on each call, storing orderStatus as an int, the three times as
     * longs and price as a string.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("userId", userId)
            put("orderId", orderId)
            put("orderStatus", orderStatus)
            put("payTime", payTime)
            put("startTime", startTime)
            put("endTime", endTime)
            put("goodsName", goodsName)
            put("channelId", channelId)
            put("price", price)
        }
    }
}
