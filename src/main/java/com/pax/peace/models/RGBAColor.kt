/*
 * Holds an RGBA color whose alpha is optional and lets it travel in an Android Parcel.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable

data class RGBAColor(
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int?
) : Parcelable {
    /**
     * Reads the three channels, then a presence flag; the alpha int follows only when the flag is
     * nonzero, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(red)
        parcel.writeInt(green)
        parcel.writeInt(blue)
        // A null alpha writes flag 0, four ints in all; an alpha of 128 writes flag 1 then 128,
        // five ints.
        parcel.writeInt(alpha?.let { 1 } ?: 0)
        alpha?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RGBAColor> {
        override fun createFromParcel(parcel: Parcel): RGBAColor = RGBAColor(parcel)

        override fun newArray(size: Int): Array<RGBAColor?> = arrayOfNulls(size)
    }
}
