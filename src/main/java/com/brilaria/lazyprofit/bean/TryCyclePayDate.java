/*
 * Immutable record of deduction times, a sign status, a timestamp and a signature, with
 * value-based equals and hashCode over all six fields; only deductTime has a getter, the others
 * are public final fields.
 */
package com.brilaria.lazyprofit.bean;

import java.util.Objects;

public final class TryCyclePayDate {
    public final long deductTime;
    public final long startDeductTime;
    public final long endDeductTime;
    public final int signStatus;
    public final long timestamp;
    public final String signature;

    public TryCyclePayDate(long deductTime, long startDeductTime, long endDeductTime, int signStatus, long timestamp, String signature) {
        this.deductTime = deductTime;
        this.startDeductTime = startDeductTime;
        this.endDeductTime = endDeductTime;
        this.signStatus = signStatus;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public String toString() {
        return "TryCyclePayDate(deductTime=" + this.deductTime + ", startDeductTime=" + this.startDeductTime + ", endDeductTime=" + this.endDeductTime + ", signStatus=" + this.signStatus + ", timestamp=" + this.timestamp + ", signature=" + this.signature + ")";
    }

    public final long getDeductTime() {
        return this.deductTime;
    }

    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31; signature must be non-null
        // or this throws NullPointerException, whereas equals compares it with Objects.equals.
        return (((((((((Long.hashCode(this.deductTime) * 31) + Long.hashCode(this.startDeductTime)) * 31) + Long.hashCode(this.endDeductTime)) * 31) + Integer.hashCode(this.signStatus)) * 31) + Long.hashCode(this.timestamp)) * 31) + this.signature.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TryCyclePayDate)) {
            return false;
        }
        TryCyclePayDate date = (TryCyclePayDate) other;
        // All six fields must match; times are compared as raw long values with no unit
        // conversion.
        return this.deductTime == date.deductTime && this.startDeductTime == date.startDeductTime && this.endDeductTime == date.endDeductTime && this.signStatus == date.signStatus && this.timestamp == date.timestamp && Objects.equals(this.signature, date.signature);
    }
}
