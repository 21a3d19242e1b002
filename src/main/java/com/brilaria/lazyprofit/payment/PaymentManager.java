/*
 * Holds process-wide payment state in static fields: startPayment marks a payment in progress and
 * records its order id, reset clears both, and paymentType starts as "alipay". The instance only
 * exposes these statics, so every caller shares one state.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentManager {
    public static boolean paying;
    public static String pendingOrderId;
    public static String paymentType;
    public static final PaymentManager instance;

    static {
        instance = new PaymentManager();
        paymentType = "alipay";
    }

    public final String getPaymentType() {
        return paymentType;
    }

    public final void reset() {
        paying = false;
        pendingOrderId = null;
    }

    public final boolean isPaying() {
        return paying;
    }

    public final String getPendingOrderId() {
        return pendingOrderId;
    }

    public final void startPayment(String orderId) {
        Intrinsics.checkNotNullParameter(orderId, "id");
        paying = true;
        pendingOrderId = orderId;
    }
}
