/*
 * Success half of the loadGoods pair created in godsList. It returns the goods list JSON and the
 * host equity name to the page's JS callback. It then reads the cached goods from
 * BarrageSourceImpl to report request_product_list with comma-joined ids and prices.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.analytics.PayShowEvent;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.config.HostConfig;
import com.brilaria.lazyprofit.data.BarrageSourceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductListSuccessCallback extends Lambda implements Function2 {
    private final IAPCommonApi.IAPCallback callback;
    private final long startTime;

    public ProductListSuccessCallback(IAPCommonApi.IAPCallback callback, long startTime) {
        super(2);
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public Unit invoke(Object one, Object two) {
        // The first argument is taken as a Number and narrowed to an int result code.
        onListSuccess(((Number) one).intValue(), (String) two);
        return Unit.INSTANCE;
    }

    private void onListSuccess(int result, String listJson) {
        Map<String, Object> dataMap = new HashMap<>();

        dataMap.put("list", listJson);

        dataMap.put("equityName", HostConfig.INSTANCE.getEquityName());

        callback.onResult(IAPResult.success(dataMap));
        List<VipGoods> goodList = BarrageSourceImpl.INSTANCE.getGoodList();

        String goodsIdList = "";
        String goodsPriceList = "";
        if (goodList != null) {
            for (VipGoods goods : goodList) {
                // Each entry is prefixed with a comma, so ids "a" and "b" give ",a,b", and an
                // empty or null list gives "".
                goodsIdList = goodsIdList + "," + goods.getGoodsId();
                goodsPriceList = goodsPriceList + "," + goods.getPrice();
            }
        }

        // 结果为 1 时不计算耗时
        long duration = result == 1 ? 0L : System.currentTimeMillis() - startTime;

        PayShowEvent event = new PayShowEvent();
        event.setName("request_product_list");
        event.setPayDuration(duration);
        event.setGuideContainer(HostConfig.INSTANCE.getEquityName());
        event.setStrategyId(goodsIdList);
        event.setPayCategory("success");
        event.setFlag(goodsPriceList);
        event.toReportable().report();
    }
}
