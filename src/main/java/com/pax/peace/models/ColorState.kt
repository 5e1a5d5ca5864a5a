/*
 * Holds two RGB colors plus optional animation and frequency codes, and converts them to and from
 * an 8-byte wire layout and an Android Parcel. fromBytesList splits a buffer into 8-byte chunks
 * and decodes each chunk with fromBytes. writeToParcel and ColorStateCreator must handle the
 * fields in the same order, with each nullable int preceded by a presence flag.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable

data class ColorState(
    val color1: RGBColor,
    val color2: RGBColor,
    val animation: Int?,
    val frequency: Int?
) : Parcelable {

    /**
     * A null animation or frequency is written as byte 0, so after a round trip through fromBytes
     * it comes back as 0 rather than null. Values above 255 are truncated by toByte.
     */
    fun toByteArray() = color1.toByteArray() + color2.toByteArray() + (animation?.toByte() ?: 0.toByte()) + (frequency?.toByte() ?: 0.toByte())

    companion object {
        @JvmField
        val CREATOR = ColorStateCreator()

        // Layout: color1 (3 bytes), color2 (3 bytes), animation (1 byte), frequency (1 byte).
        fun fromBytes(bytes: ByteArray): ColorState {
            if (bytes.size != 8) throw IllegalStateException("Invalid bytes received for ColorState. Each ColorState must be 8 bytes long.")
            // Masking with 0xff turns signed bytes into 0..255, so byte -1 becomes 255. The size
            // check above means getOrNull(6) and getOrNull(7) always find a value.
            val data = bytes.map { it.toInt() and 0xff }

            return ColorState(
                color1 = RGBColor.fromList(data.subList(0, 3)),
                color2 = RGBColor.fromList(data.subList(3, 6)),
                animation = data.getOrNull(6),
                frequency = data.getOrNull(7)
            )
        }

        fun fromBytesList(bytes: ByteArray): List<ColorState> {
            if (bytes.size % 8 != 0) throw IllegalStateException("Invalid bytes received for ColorState. Each ColorState must be 8 bytes long.")
            // For example, 16 bytes give two ColorStates and an empty array gives an empty list. A
            // length of 12 throws before any chunk is decoded.
            return bytes.toList().chunked(8).map { fromBytes(it.toByteArray()) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both RGBColors are written first. Each nullable int is then written as flag 0 when absent,
     * or as flag 1 followed by the value. The creator reads in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        color1.writeToParcel(parcel, 0)
        color2.writeToParcel(parcel, 0)
        if (animation != null) {
            parcel.writeInt(1)
            parcel.writeInt(animation)
        } else {
            parcel.writeInt(0)
        }
        if (frequency != null) {
            parcel.writeInt(1)
            parcel.writeInt(frequency)
        } else {
            parcel.writeInt(0)
        }
    }


    class ColorStateCreator : Parcelable.Creator<ColorState> {
        override fun createFromParcel(parcel: Parcel) =
            ColorState(
                RGBColor.CREATOR.createFromParcel(parcel),
                RGBColor.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )

        override fun newArray(size: Int): Array<ColorState?> {
            return arrayOfNulls(size)
        }
    }
}
