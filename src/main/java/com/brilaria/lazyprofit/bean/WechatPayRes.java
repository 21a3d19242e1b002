/*
 * Holds the ten string fields of a payment response as immutable values. The primary constructor
 * rejects null for every field. The synthetic constructor substitutes empty strings for the
 * arguments chosen by a bit mask, and the no-argument constructor uses it to make an all-empty
 * instance. equals, hashCode and toString cover all ten fields in declaration order, while getters
 * exist for the first four only.
 */
package com.brilaria.lazyprofit.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WechatPayRes {
    public final String wechatId;
    public final String wechatSecret;
    public final String partnerId;
    public final String prepayId;
    public final String packageValue;
    public final String nonceStr;
    public final String timeStamp;
    public final String sign;
    public final String signType;
    public final String extData;

    public WechatPayRes() {
        // The mask 1023 is 1+2+4+...+512, which sets all ten bits. Every null passed here is
        // therefore replaced by "" before the null checks run.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    /**
     * Every argument must be non-null. Passing null throws from the matching checkNotNullParameter
     * call, before any field is assigned.
     */
    public WechatPayRes(String wechatId, String wechatSecret, String partnerId, String prepayId, String packageValue,
                        String nonceStr, String timeStamp, String sign, String signType, String extData) {
        Intrinsics.checkNotNullParameter(wechatId, "wechatId");
        Intrinsics.checkNotNullParameter(wechatSecret, "wechatSecret");
        Intrinsics.checkNotNullParameter(partnerId, "partnerId");
        Intrinsics.checkNotNullParameter(prepayId, "prepayId");
        Intrinsics.checkNotNullParameter(packageValue, "packageValue");
        Intrinsics.checkNotNullParameter(nonceStr, "nonceStr");
        Intrinsics.checkNotNullParameter(timeStamp, "timeStamp");
        Intrinsics.checkNotNullParameter(sign, "sign");
        Intrinsics.checkNotNullParameter(signType, "signType");
        Intrinsics.checkNotNullParameter(extData, "extData");
        this.wechatId = wechatId;
        this.wechatSecret = wechatSecret;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        this.signType = signType;
        this.extData = extData;
    }

    // Each bit set in mask replaces the matching argument with an empty string.
    public /* synthetic */ WechatPayRes(String wechatId, String wechatSecret, String partnerId, String prepayId,
                                       String packageValue, String nonceStr, String timeStamp, String sign,
                                       String signType, String extData, int mask, DefaultConstructorMarker marker) {
        // Bit n selects the n-th parameter, starting from 1 for wechatId. For example, mask 6
        // (2+4) empties wechatSecret and partnerId and keeps the other eight arguments as given.
        // An unselected argument that is null still fails the primary constructor's check.
        this(
                (mask & 1) != 0 ? "" : wechatId,
                (mask & 2) != 0 ? "" : wechatSecret,
                (mask & 4) != 0 ? "" : partnerId,
                (mask & 8) != 0 ? "" : prepayId,
                (mask & 16) != 0 ? "" : packageValue,
                (mask & 32) != 0 ? "" : nonceStr,
                (mask & 64) != 0 ? "" : timeStamp,
                (mask & 128) != 0 ? "" : sign,
                (mask & 256) != 0 ? "" : signType,
                (mask & 512) != 0 ? "" : extData
        );
    }

    public final String getWechatId() {
        return this.wechatId;
    }

    public final String getWechatSecret() {
        return this.wechatSecret;
    }

    public final String getPartnerId() {
        return this.partnerId;
    }

    public final String getPrepayId() {
        return this.prepayId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WechatPayRes)) {
            return false;
        }
        WechatPayRes res = (WechatPayRes) obj;
        // Two results are equal only when all ten strings match pairwise. Since nulls are rejected
        // at construction, areEqual here reduces to String.equals.
        return Intrinsics.areEqual(wechatId, res.wechatId)
                && Intrinsics.areEqual(wechatSecret, res.wechatSecret)
                && Intrinsics.areEqual(partnerId, res.partnerId)
                && Intrinsics.areEqual(prepayId, res.prepayId)
                && Intrinsics.areEqual(packageValue, res.packageValue)
                && Intrinsics.areEqual(nonceStr, res.nonceStr)
                && Intrinsics.areEqual(timeStamp, res.timeStamp)
                && Intrinsics.areEqual(sign, res.sign)
                && Intrinsics.areEqual(signType, res.signType)
                && Intrinsics.areEqual(extData, res.extData);
    }

    @Override
    public int hashCode() {
        // All ten field hashes are taken up front. Fields cannot be null, so none of these calls
        // can throw.
        int result = wechatId.hashCode();
        int secretHash = wechatSecret.hashCode();
        int partnerHash = partnerId.hashCode();
        int prepayHash = prepayId.hashCode();
        int packageHash = packageValue.hashCode();
        int nonceHash = nonceStr.hashCode();
        int timeHash = timeStamp.hashCode();
        int signHash = sign.hashCode();
        int signTypeHash = signType.hashCode();
        int extHash = extData.hashCode();
        // Unrolled, this is ((h0*31+h1)*31+h2)...*31+h9 over the fields in declaration order. For
        // two fields alone it would be h0*31+h1. Int arithmetic wraps on overflow.
        return extHash + ((signTypeHash + ((signHash + ((timeHash + ((nonceHash + ((packageHash + ((prepayHash + ((partnerHash + ((secretHash + (result * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        // Prints every field value in declaration order, inside the form WechatPayRes(name=value,
        // ...).
        return "WechatPayRes(wechatId=" + wechatId + ", wechatSecret=" + wechatSecret + ", partnerId=" + partnerId + ", prepayId=" + prepayId
                + ", packageValue=" + packageValue + ", nonceStr=" + nonceStr + ", timeStamp=" + timeStamp + ", sign=" + sign
                + ", signType=" + signType + ", extData=" + extData + ')';
    }
}
