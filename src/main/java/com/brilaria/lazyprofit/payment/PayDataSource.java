package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.bean.GoodAndType;
import com.brilaria.lazyprofit.bean.RightsAndInterests;

import org.json.JSONArray;

/**
 * Supplies raw goods data and per-item field values to payment code.
 */
public interface PayDataSource {
    JSONArray queryGoodsList();
    RightsAndInterests queryEquity();
    /**
     * Creates the order for a good and its type on the given pay channel; returns its prepay id.

     */
    String createOrder(GoodAndType goodAndType, String channelId);
}
