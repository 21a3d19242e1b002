/*
 * Immutable refund result holding an order ID, success flag, timestamp and signature, compared by
 * value across all four fields.
 */
package com.brilaria.lazyprofit.bean;

import java.util.Objects;

public final class Refund {

    public final String orderId;
    public final boolean refundResult;
    public final long timestamp;
    public final String signature;

    public Refund(String orderId, boolean refundResult, long timestamp, String signature) {
        this.orderId = orderId;
        this.refundResult = refundResult;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public String toString() {
        return "Refund(orderId=" + this.orderId + ", refundResult=" + this.refundResult + ", timestamp=" + this.timestamp + ", signature=" + this.signature + ")";
    }

    public final boolean getRefundResult() {
        return this.refundResult;
    }

    public int hashCode() {
        // The flag counts as 1 or 0 in the 31-multiplier chain; orderId and signature must be
        // non-null here, though equals accepts nulls.
        int hashCode = (this.orderId.hashCode() * 31) + (this.refundResult ? 1 : 0);
        int hashCode2 = ((hashCode * 31) + Long.hashCode(this.timestamp)) * 31;
        return hashCode2 + this.signature.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Refund)) {
            return false;
        }
        Refund refund = (Refund) other;
        // Equal records always hash alike, since both methods cover the same four fields.
        return Objects.equals(this.orderId, refund.orderId) && this.refundResult == refund.refundResult && this.timestamp == refund.timestamp && Objects.equals(this.signature, refund.signature);
    }
}
