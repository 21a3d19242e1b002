/*
 * Immutable pair of a rights status code and an end time, compared and hashed by both fields.
 */
package com.brilaria.lazyprofit.bean;

public final class RightsAndInterests {
    public final int rightsStatus;
    public final long endTime;

    /**
     * The has parameter becomes rightsStatus, and toString still labels it has, so logs show has=
     * for this field.
     */
    public RightsAndInterests(int has, long endTime) {
        this.rightsStatus = has;
        this.endTime = endTime;
    }

    public String toString() {
        return "RightsAndInterests(has=" + this.rightsStatus + ", endTime=" + this.endTime + ")";
    }

    public final int getRightsStatus() {
        return this.rightsStatus;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public int hashCode() {
        // Combines the two fields with the 31 multiplier; both are primitives, so this never
        // throws.
        return (Integer.hashCode(this.rightsStatus) * 31) + Long.hashCode(this.endTime);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RightsAndInterests)) {
            return false;
        }
        RightsAndInterests rights = (RightsAndInterests) other;
        return this.rightsStatus == rights.rightsStatus && this.endTime == rights.endTime;
    }
}
