/*
 * Function3 given to purchaseGood that reports pre_load_order_successful once order preloading
 * finishes, with arguments pay type, success flag and error code. It shares the Ref.LongRef that
 * PayStartTimeRecorder fills and puts the reference's current element into the event's take field.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.brilaria.lazyprofit.analytics.PaymentEvent;

public final class PreLoadOrderCallback extends Lambda implements Function3 {
    private final SubscriptionFragment fragment;
    private final Ref.LongRef payStartTime;
    private final String goodsId;
    private final Double goodsPrice;

    public PreLoadOrderCallback(SubscriptionFragment fragment, Ref.LongRef payStartTime, String goodsId, Double goodsPrice) {
        super(3);
        this.fragment = fragment;
        this.payStartTime = payStartTime;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public Unit invoke(Object one, Object two, Object three) {
        reportPreLoad((String) one, (Boolean) two, (String) three);
        return Unit.INSTANCE;
    }

    private void reportPreLoad(String payType, boolean isSuccess, String errCode) {
        // The pay category is "success" on success and the raw error code otherwise, which may be
        // null; the event name is the same either way.
        String payCategory = isSuccess ? "success" : errCode;
        PaymentEvent event = new PaymentEvent();
        event.setName("pre_load_order_successful");
        event.setSource(fragment.getFromSource());
        event.setTake(payStartTime.element);
        event.setPayChannel(fragment.getBuyScene());
        event.setStrategyId(goodsId);
        event.setPayCategory(payCategory);
        event.setPrice(String.valueOf(goodsPrice));
        event.setFlag(payType);
        event.toReportable().report();
    }
}
