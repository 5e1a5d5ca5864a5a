/*
 * Holds a master vibration amplitude and four vibration patterns, and moves them between device
 * byte arrays and Android Parcels. fromBytes decodes an array of six or more bytes, and toBytes
 * encodes only the amplitude. The parcel methods carry all five fields, so a Haptics can be passed
 * between Android components.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable

//------------------
// Haptics
//------------------

class Haptics(
    val masterAmplitude: Byte,
    private val startup: VibrationPattern = VibrationPattern.PULSE,
    private val regulating: VibrationPattern = VibrationPattern.DOUBLE_LONG,
    private val standby: VibrationPattern = VibrationPattern.LONG,
    private val powerOff: VibrationPattern = VibrationPattern.SHORT,
) : Parcelable {
    /**
     * The patterns are not written: the result is always two bytes, the amplitude followed by a
     * zero.
     */
    fun toBytes(): ByteArray {
        return byteArrayOf(masterAmplitude, 0)
    }
    override fun describeContents() = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Haptics) return false

        return masterAmplitude == other.masterAmplitude &&
                startup == other.startup &&
                regulating == other.regulating &&
                standby == other.standby &&
                powerOff == other.powerOff
    }

    override fun hashCode(): Int {
        var result = masterAmplitude.toInt()
        result = result * 31 + startup.hashCode()
        result = result * 31 + regulating.hashCode()
        result = result * 31 + standby.hashCode()
        result = result * 31 + powerOff.hashCode()
        return result
    }
    override fun toString(): String {
        return "Haptics(masterAmplitude=$masterAmplitude, startup=$startup, regulating=$regulating, standby=$standby, powerOff=$powerOff)"
    }

    /**
     * Writes the amplitude, then each pattern by its enum name; createFromParcel must read them
     * back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(masterAmplitude)
        parcel.writeString(startup.name)
        parcel.writeString(regulating.name)
        parcel.writeString(standby.name)
        parcel.writeString(powerOff.name)
    }
    class HapticsCreator : Parcelable.Creator<Haptics> {
        /**
         * A missing string fails the !! check, and a name with no matching pattern makes valueOf
         * throw, so the parcel must come from writeToParcel.
         */
        override fun createFromParcel(source: Parcel) =
            Haptics(source.readByte() , VibrationPattern.valueOf(source.readString()!!), VibrationPattern.valueOf(source.readString()!!),
                VibrationPattern.valueOf(source.readString()!!), VibrationPattern.valueOf(source.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<Haptics>(size)
    }
    companion object {
        /**
         * Indexes up to bytes[5], so an array shorter than six bytes throws
         * ArrayIndexOutOfBoundsException.
         */
        fun fromBytes(bytes: ByteArray): Haptics {
            // bytes[1] is not read; unknown pattern values fall back to the defaults.
            return Haptics(bytes[0],
                VibrationPattern.fromValue(bytes[2].toInt()) ?: VibrationPattern.PULSE,
                VibrationPattern.fromValue(bytes[3].toInt()) ?: VibrationPattern.DOUBLE_LONG,
                VibrationPattern.fromValue(bytes[4].toInt()) ?: VibrationPattern.LONG,
                VibrationPattern.fromValue(bytes[5].toInt()) ?: VibrationPattern.SHORT)
        }
        @JvmField val CREATOR: Parcelable.Creator<Haptics> = HapticsCreator()
    }
}
