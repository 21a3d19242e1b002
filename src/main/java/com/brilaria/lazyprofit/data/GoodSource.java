/*
 * Holds good data through setters for a list and a JSON array, with a getter for the array only.
 */
package com.brilaria.lazyprofit.data;

import com.brilaria.lazyprofit.bean.VipGoods;

import java.util.List;

import org.json.JSONArray;

public interface GoodSource {
    void setGoodList(List<VipGoods> list);
    void setGoodJsonArray(JSONArray array);
    JSONArray getGoodJsonArray();
}
