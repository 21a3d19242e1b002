/*
 * Carries one goods entry's position plus optional display and pricing strings, and flattens them
 * into an Android Parcel so the object can be passed between components. writeToParcel writes all
 * thirteen fields in declaration order, and GoodsExtraCreator reads them back in that same order,
 * so the two lists must always change together.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GoodsExtra(
    val position: String,
    val tag: String?,
    val bottom: String?,
    val unitPrice: String?,
    val newUnitPrice: String?,
    val underLine: String?,
    val leftPrice: String?,
    val rightPrice: String?,
    val unitSuffix: String?,
    val isHidden: String?,
    val payMode: String?,
    val bindGoodsId: String?,
    val everyPrice: String?,
) : Parcelable {
    /**
     * This write order is the wire format: createFromParcel reads strings positionally, so adding,
     * removing or reordering one field shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(tag)
        parcel.writeString(bottom)
        parcel.writeString(unitPrice)
        parcel.writeString(newUnitPrice)
        parcel.writeString(underLine)
        parcel.writeString(leftPrice)
        parcel.writeString(rightPrice)
        parcel.writeString(unitSuffix)
        parcel.writeString(isHidden)
        parcel.writeString(payMode)
        parcel.writeString(bindGoodsId)
        parcel.writeString(everyPrice)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which the Parcelable machinery looks up
         * by that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsExtra> = GoodsExtraCreator()
    }

    class GoodsExtraCreator : Parcelable.Creator<GoodsExtra> {
        override fun newArray(size: Int): Array<GoodsExtra?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): GoodsExtra {
            // The first read is forced non-null because position is non-nullable, so a parcel
            // whose first string is null throws a NullPointerException here.
            return GoodsExtra(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
    }
}
