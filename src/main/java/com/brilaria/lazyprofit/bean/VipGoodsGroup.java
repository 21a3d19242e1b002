/*
 * Carries a named group of goods across Android process or component boundaries as a Parcelable.
 * writeToParcel writes the id, the name, the goods count and then each goods entry.
 * Creator.createFromParcel reads them back in exactly that order, so the two must change together.
 * equals and hashCode cover all three fields, so two groups with equal lists compare equal.
 */
package com.brilaria.lazyprofit.bean;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VipGoodsGroup implements Parcelable {
   public static final Parcelable.Creator<VipGoodsGroup> CREATOR = new Creator();
   public final String equityId;
   public final String equityName;
   public final List<VipGoods> goods;

   public VipGoodsGroup(final String equityId, final String equityName, final List<VipGoods> goods) {
      Intrinsics.checkNotNullParameter(equityId, "equityId");
      Intrinsics.checkNotNullParameter(equityName, "equityName");
      Intrinsics.checkNotNullParameter(goods, "goods");
      this.equityId = equityId;
      this.equityName = equityName;
      this.goods = goods;
   }

   public final List<VipGoods> getGoods() {
      return this.goods;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof VipGoodsGroup)) {
         return false;
      }
      final VipGoodsGroup vipGoodsGroup = (VipGoodsGroup)o;
      // The goods lists are compared with List.equals, element by element and in order.
      return Intrinsics.areEqual(equityId, vipGoodsGroup.equityId) && Intrinsics.areEqual(equityName, vipGoodsGroup.equityName) && Intrinsics.areEqual(goods, vipGoodsGroup.goods);
   }

   @Override
   public int hashCode() {
      // Combines the three field hashes with the usual multiplier 31, which keeps hashCode
      // consistent with equals.
      return (equityId.hashCode() * 31 + equityName.hashCode()) * 31 + goods.hashCode();
   }

   @Override
   public String toString() {
      return "VipGoodsGroup(equityId=" + equityId + ", equityName=" + equityName + ", goods=" + goods + ')';
   }

   @Override
   public void writeToParcel(final Parcel parcel, final int flags) {
      Intrinsics.checkNotNullParameter(parcel, "out");
      parcel.writeString(equityId);
      parcel.writeString(equityName);
      final List<VipGoods> goods = this.goods;
      // Writes the count before the entries so the reader knows how many VipGoods records follow.
      parcel.writeInt(goods.size());
      final Iterator<VipGoods> iterator = goods.iterator();
      while (iterator.hasNext()) {
         iterator.next().writeToParcel(parcel, flags);
      }
   }

   public static final class Creator implements Parcelable.Creator<VipGoodsGroup> {

      @Override
      public final VipGoodsGroup[] newArray(final int size) {
         return new VipGoodsGroup[size];
      }

      @Override
      public final VipGoodsGroup createFromParcel(final Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         // If readString returns null, the constructor's non-null check throws instead of building
         // a group.
         final String equityId = parcel.readString();
         final String equityName = parcel.readString();
         // The size must match what writeToParcel wrote. A negative value makes the ArrayList
         // constructor throw IllegalArgumentException.
         int size = parcel.readInt();
         final ArrayList<VipGoods> list = new ArrayList<>(size);
         int i = 0;
         // Each pass consumes one VipGoods record from the parcel's current position, so the loop
         // reads exactly size entries.
         while (i != size) {
            list.add(VipGoods.CREATOR.createFromParcel(parcel));
            ++i;
         }
         return new VipGoodsGroup(equityId, equityName, list);
      }
   }
}
