package com.brilaria.lazyprofit.payment;

import com.brilaria.lazyprofit.bean.GoodAndType;
import com.brilaria.lazyprofit.bean.RightsAndInterests;

import org.json.JSONArray;

/**
 * Supplies raw goods data and per-item field values to payment code.
 */
public interface PayDataSource {
    JSONArray getJsonArray();
    RightsAndInterests getInfo();
    /**
     * Looks up one named field for a given good and its type.
     */
    String getField(GoodAndType goodAndType, String key);
}
