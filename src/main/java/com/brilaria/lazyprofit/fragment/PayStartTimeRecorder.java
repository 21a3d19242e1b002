/*
 * Function1 handed to purchaseGood that writes the current time into a Ref.LongRef shared with
 * PreLoadOrderCallback; the string argument is cast but not used.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PayStartTimeRecorder extends Lambda implements Function1 {

    private final Ref.LongRef payStartTime;

    public PayStartTimeRecorder(Ref.LongRef payStartTime) {
        super(1);
        this.payStartTime = payStartTime;
    }

    @Override
    public Unit invoke(Object one) {
        recordStartTime((String) one);
        return Unit.INSTANCE;
    }

    private void recordStartTime(String result) {
        // Writes through the shared reference, so the PreLoadOrderCallback built in the same
        // buyGoods call sees this value when it reports.
        payStartTime.element = System.currentTimeMillis();
    }
}
