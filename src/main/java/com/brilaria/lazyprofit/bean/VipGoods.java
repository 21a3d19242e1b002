/*
 * Immutable goods entry that can travel in a Parcel: writeToParcel writes the fields in a fixed
 * order and VipGoodsCreator reads them back in that same order, with a 0 or 1 marker telling
 * whether a GoodsExtra follows. Equality and hashing cover all eleven fields, and extra is the
 * only one hashCode allows to be null.
 */
package com.brilaria.lazyprofit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public final class VipGoods implements Parcelable {
    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<VipGoods> CREATOR = new VipGoodsCreator();
    public final String equityId;
    public final String goodsId;
    public final String goodsName;
    public final int trialPayType;
    public final String price;
    public final String oriPrice;
    public final String disPrice;
    public final int days;
    public final List<String> flags;
    public final List<String> images;
    public final GoodsExtra extra;

    public VipGoods(String equityId, String goodsId, String goodsName, int trialPayType, String price, String oriPrice, String disPrice, int days, List<String> flags, List<String> images,
                    GoodsExtra extra) {
        this.equityId = equityId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.trialPayType = trialPayType;
        this.price = price;
        this.oriPrice = oriPrice;
        this.disPrice = disPrice;
        this.days = days;
        this.flags = flags;
        this.images = images;
        this.extra = extra;
    }

    public String toString() {
        return "VipGoods(equityId=" + this.equityId + ", goodsId=" + this.goodsId + ", goodsName=" + this.goodsName + ", trialPayType=" + this.trialPayType + ", price=" + this.price + ", oriPrice=" + this.oriPrice + ", disPrice=" + this.disPrice + ", days=" + this.days + ", flags=" + this.flags + ", images=" + this.images + ", extra=" + this.extra + ")";
    }

    public final GoodsExtra getExtra() {
        return this.extra;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getTrialPayType() {
        return this.trialPayType;
    }

    public final String getGoodsId() {
        return this.goodsId;
    }

    public int hashCode() {
        // Every field but extra is dereferenced here, so a null string or list among them throws
        // NullPointerException; a null extra adds 0.
        int hashCode = ((((((((((((((((((this.equityId.hashCode() * 31) + this.goodsId.hashCode()) * 31) + this.goodsName.hashCode()) * 31) + Integer.hashCode(this.trialPayType)) * 31) + this.price.hashCode()) * 31) + this.oriPrice.hashCode()) * 31) + this.disPrice.hashCode()) * 31) + Integer.hashCode(this.days)) * 31) + this.flags.hashCode()) * 31) + this.images.hashCode()) * 31;
        GoodsExtra goodsExtra = this.extra;
        return hashCode + (goodsExtra == null ? 0 : goodsExtra.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VipGoods)) {
            return false;
        }
        VipGoods goods = (VipGoods) other;
        return Objects.equals(this.equityId, goods.equityId) && Objects.equals(this.goodsId, goods.goodsId) && Objects.equals(this.goodsName, goods.goodsName) && this.trialPayType == goods.trialPayType && Objects.equals(this.price, goods.price) && Objects.equals(this.oriPrice, goods.oriPrice) && Objects.equals(this.disPrice, goods.disPrice) && this.days == goods.days && Objects.equals(this.flags, goods.flags) && Objects.equals(this.images, goods.images) && Objects.equals(this.extra, goods.extra);
    }

    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel out, int flag) {
        out.writeString(this.equityId);
        out.writeString(this.goodsId);
        out.writeString(this.goodsName);
        out.writeInt(this.trialPayType);
        out.writeString(this.price);
        out.writeString(this.oriPrice);
        out.writeString(this.disPrice);
        out.writeInt(this.days);
        // Lists go in as string lists so createStringArrayList can rebuild them as ArrayLists.
        out.writeStringList(this.flags);
        out.writeStringList(this.images);
        GoodsExtra goodsExtra = this.extra;
        // The int marker must come before the extra because the reader checks it before calling
        // GoodsExtra's creator; 0 means no extra and nothing more is written.
        if (goodsExtra == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        // Delegates to GoodsExtra with the same flags, so its fields follow the marker inline.
        goodsExtra.writeToParcel(out, flag);
    }

    public static final class VipGoodsCreator implements Parcelable.Creator<VipGoods> {
        /**
         * Lets the platform size arrays when unparcelling typed arrays of VipGoods.
         */
        public final VipGoods[] newArray(int size) {
            return new VipGoods[size];
        }

        /**
         * Reads must mirror writeToParcel exactly: the first four values go into locals, and Java
         * evaluates the remaining constructor arguments left to right, so price, oriPrice,
         * disPrice, days, flags, images and the marker follow in write order. A marker of 1 makes
         * GoodsExtra.CREATOR read the rest, 0 gives a null extra; reordering either side shifts
         * every later field.
         */
        public final VipGoods createFromParcel(Parcel parcel) {
            String equityId = parcel.readString();
            String goodsId = parcel.readString();
            String goodsName = parcel.readString();
            int trialPayType = parcel.readInt();
            return new VipGoods(equityId, goodsId, goodsName, trialPayType, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readInt() == 0 ? null : GoodsExtra.CREATOR.createFromParcel(parcel));
        }
    }
}
