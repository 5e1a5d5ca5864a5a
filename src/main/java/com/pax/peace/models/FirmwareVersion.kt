/*
 * Holds a three-part version that sorts numerically, prints as major.minor.patch, travels in a
 * Parcel as three ints and parses back from text.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable

data class FirmwareVersion(val major: Int, val minor: Int, val patch: Int) : Parcelable, Comparable<FirmwareVersion> {

    /**
     * Byte parts are masked to 0..255, so a byte of -1 (0xFF) becomes 255 rather than -1.
     */
    constructor(major: Byte, minor: Byte, patch: Byte) : this(major.toInt() and 0xFF, minor.toInt() and 0xFF, patch.toInt() and 0xFF)

    /**
     * Compares major, then minor, then patch as numbers, so 1.10.0 sorts after 1.9.9.
     */
    override fun compareTo(other: FirmwareVersion): Int =
        compareValuesBy(this, other, { it.major }, { it.minor }, { it.patch })

    override fun toString(): String = "$major.$minor.$patch"

    override fun describeContents(): Int = 0

    /**
     * Writes major, minor and patch in the order createFromParcel reads them back; changing one
     * order without the other swaps the parts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(major)
        dest.writeInt(minor)
        dest.writeInt(patch)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareVersion> = object : Parcelable.Creator<FirmwareVersion> {
            override fun createFromParcel(parcel: Parcel) = FirmwareVersion(parcel.readInt(), parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int): Array<FirmwareVersion?> = arrayOfNulls(size)
        }

        /** Parses "major.minor.patch"; throws IllegalArgumentException for anything else. */
        @JvmStatic
        fun parse(text: String): FirmwareVersion {
            val parts = text.trim().split('.').map { it.toIntOrNull() }
            require(parts.size == 3 && parts.all { it != null }) { "Invalid firmware version: $text" }
            return FirmwareVersion(parts[0]!!, parts[1]!!, parts[2]!!)
        }
    }
}
