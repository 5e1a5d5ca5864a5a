/*
 * Holds an RGB color that can be sent in an Android Parcel as three ints, built from a three-item
 * list, or packed into three bytes.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable

data class RGBColor(
    val red: Int,
    val green: Int,
    val blue: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(red)
        parcel.writeInt(green)
        parcel.writeInt(blue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each channel keeps only its low 8 bits, so 255 becomes byte -1 and 300 becomes 44.
     */
    fun toByteArray(): ByteArray = byteArrayOf(
        red.toByte(),
        green.toByte(),
        blue.toByte()
    )

    companion object CREATOR : Parcelable.Creator<RGBColor> {
        override fun createFromParcel(parcel: Parcel): RGBColor = RGBColor(parcel)
        override fun newArray(size: Int): Array<RGBColor?> = arrayOfNulls(size)

        fun fromList(colors: List<Int>): RGBColor {
            // A list of any other size throws IllegalStateException; items are taken as red, green
            // and blue in that order.
            check(colors.size == 3) { "Invalid List<Int> received for RGBColor" }
            return RGBColor(
                red = colors[0],
                green = colors[1],
                blue = colors[2]
            )
        }
    }
}
