/*
 * Immutable value pairing a goods ID with an optional bound goods ID and a numeric type with its
 * name, with value-based equals and hashCode over all four fields.
 */
package com.brilaria.lazyprofit.bean;

import java.util.Objects;

public final class GoodAndType {
    public final String goodId;
    public final String bindGoodId;
    public final int goodType;
    public final String goodTypeName;

    /**
     * bindGoodId may be null, since hashCode and equals both handle it; goodId and goodTypeName
     * must be non-null or hashCode throws.
     */
    public GoodAndType(String goodId, String by, int i, String name) {
        this.goodId = goodId;
        this.bindGoodId = by;
        this.goodType = i;
        this.goodTypeName = name;
    }

    public String toString() {
        return "GoodAndType(goodId=" + this.goodId + ", bindGoodId=" + this.bindGoodId + ", goodType=" + this.goodType + ", goodTypeName=" + this.goodTypeName + ")";
    }

    public final String getGoodId() {
        return this.goodId;
    }

    public final boolean isType3To4() {
        return this.goodType == 3 || this.goodType == 4;
    }

    public final int getGoodType() {
        return this.goodType;
    }

    public final String getBindGoodId() {
        return this.bindGoodId;
    }

    /**
     * Accepts 2, 3 or 4, while isType3To4 accepts only 3 or 4, so for example type 2 passes here
     * but not there.
     */
    public final boolean isType2To4() {
        return this.goodType == 2 || this.goodType == 3 || this.goodType == 4;
    }

    public int hashCode() {
        int hashCode = this.goodId.hashCode() * 31;
        String str = this.bindGoodId;
        return ((((hashCode + (str == null ? 0 : str.hashCode())) * 31) + Integer.hashCode(this.goodType)) * 31) + this.goodTypeName.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoodAndType)) {
            return false;
        }
        GoodAndType goodAndType = (GoodAndType) other;
        return Objects.equals(this.goodId, goodAndType.goodId) && Objects.equals(this.bindGoodId, goodAndType.bindGoodId) && this.goodType == goodAndType.goodType && Objects.equals(this.goodTypeName, goodAndType.goodTypeName);
    }
}
