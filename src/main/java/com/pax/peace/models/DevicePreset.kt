/*
 * Defines a closed set of five fixed device presets, each a singleton carrying an integer id, a
 * HeatingProfile of settings and an optional limit. values() lists them in id order 0 to 4, and
 * fromBytes reads a short id from raw bytes and matches it against that list. Each singleton
 * parcels itself as a single int marker. Its creator returns the same singleton when the marker is
 * non-zero, so no settings travel through the Parcel.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable
import com.pax.peace.models.HeatingProfile.HeatingProfileOption
import com.pax.peace.util.BinaryReader

/**
 * value is the preset id that fromBytes matches against. settings and limit are the other values
 * exposed as properties.
 */
sealed class DevicePreset(
    val value: Int,
    name: String,
    title: String,
    description: String,
    val settings: HeatingProfile,
    val limit: Int?
) : Parcelable {

    /**
     * Id 0. It shares its HeatingProfile numbers with EfficiencyPreset except for the eighth and
     * ninth arguments (2300/1990 versus 2350/2050) and the last option (CUSTOM_TEMPERATURE versus
     * RAMPING).
     */
    object EasyPreset : DevicePreset(
        0,
        "easy",
        "Standard",
        "The default setting for the PAX 3.\n\nTemp boosts when you draw, auto-cools when you don't.\n\nThe perfect Standard.",
        settings = HeatingProfile(1600, 30, 150, 20, 30, 180, 39, 2300, 1990, 20,
            listOf(HeatingProfileOption.HEATER_ENABLED, HeatingProfileOption.STANDBY, HeatingProfileOption.NO_LIP_COOLING, HeatingProfileOption.NO_LIP_SHUT_DOWN, HeatingProfileOption.LIP_BOOST, HeatingProfileOption.CUSTOM_TEMPERATURE)
        ),
        limit = null
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<EasyPreset> = EasyPresetCreator()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the marker 1. The object's state is fixed, so the receiver only needs to
         * know which singleton to return.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class EasyPresetCreator : Parcelable.Creator<EasyPreset> {
            /**
             * A zero marker yields null instead of throwing, so callers must handle a null result.
             */
            override fun createFromParcel(parcel: Parcel): EasyPreset? {
                return if (parcel.readInt() != 0) EasyPreset else null
            }

            override fun newArray(size: Int): Array<EasyPreset?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Id 1. It has the same option list as EasyPreset but different numeric settings, and it
     * parcels the same way through a single marker int.
     */
    object BoostPreset : DevicePreset(
        1,
        "boost",
        "Boost",
        "Keeps your device in high gear.\n\nTemp boosts aggressively and auto-cools slower.\n\nGet what you need with speed.",
        settings = HeatingProfile(1750, 60, 70, 30, 20, 180, 112, 2300, 1990, 20,
            listOf(HeatingProfileOption.HEATER_ENABLED, HeatingProfileOption.STANDBY, HeatingProfileOption.NO_LIP_COOLING, HeatingProfileOption.NO_LIP_SHUT_DOWN, HeatingProfileOption.LIP_BOOST, HeatingProfileOption.CUSTOM_TEMPERATURE)
        ),
        limit = null
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<BoostPreset> = BoostPresetCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class BoostPresetCreator : Parcelable.Creator<BoostPreset> {
            override fun createFromParcel(parcel: Parcel): BoostPreset? {
                return if (parcel.readInt() != 0) BoostPreset else null
            }

            override fun newArray(size: Int): Array<BoostPreset?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Id 2. This is the only preset whose options include RAMPING instead of CUSTOM_TEMPERATURE.
     */
    object EfficiencyPreset : DevicePreset(
        2,
        "efficiency",
        "Efficiency",
        "Don't waste a drop.\n\nTemp setting ramps up gradually throughout your session in addition to Standard temp boost and auto-cooling.\n\nEconomic and long-lasting.",
        settings = HeatingProfile(1600, 30, 150, 20, 30, 180, 39, 2350, 2050, 20,
            listOf(HeatingProfileOption.HEATER_ENABLED, HeatingProfileOption.STANDBY, HeatingProfileOption.NO_LIP_COOLING, HeatingProfileOption.NO_LIP_SHUT_DOWN, HeatingProfileOption.LIP_BOOST, HeatingProfileOption.RAMPING)
        ),
        limit = null
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<EfficiencyPreset> = EfficiencyPresetCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class EfficiencyPresetCreator : Parcelable.Creator<EfficiencyPreset> {
            override fun createFromParcel(parcel: Parcel): EfficiencyPreset? {
                return if (parcel.readInt() != 0) EfficiencyPreset else null
            }

            override fun newArray(size: Int): Array<EfficiencyPreset?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Id 3. This is the only preset with a non-null limit, which is 30.
     */
    object StealthPreset : DevicePreset(
        3,
        "stealth",
        "Stealth",
        "For ultimate discretion.\n\nLEDs dim, auto-cools fast.\n\nReduced material odor means increased privacy.",
        settings = HeatingProfile(1200, 15, 300, 9, 100, 180, 0, 2300, 2040, 20,
            listOf(HeatingProfileOption.HEATER_ENABLED, HeatingProfileOption.STANDBY, HeatingProfileOption.NO_LIP_COOLING, HeatingProfileOption.NO_LIP_SHUT_DOWN, HeatingProfileOption.LIP_BOOST, HeatingProfileOption.CUSTOM_TEMPERATURE)
        ),
        limit = 30
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<StealthPreset> = StealthPresetCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class StealthPresetCreator : Parcelable.Creator<StealthPreset> {
            override fun createFromParcel(parcel: Parcel): StealthPreset? {
                return if (parcel.readInt() != 0) StealthPreset else null
            }

            override fun newArray(size: Int): Array<StealthPreset?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Id 4. It parcels like the other presets, using marker 1 on write and returning the singleton
     * on any non-zero read.
     */
    object FlavorPreset : DevicePreset(
        4,
        "flavor",
        "Flavor'",
        "The most delicious possible.\n\nTemp boosts more during draw and decreases quickly after draw.\n\nThe most on-demand heating ever.",
        settings = HeatingProfile(1600, 15, 250, 10, 100, 180, 84, 2300, 2040, 20,
            listOf(HeatingProfileOption.HEATER_ENABLED, HeatingProfileOption.STANDBY, HeatingProfileOption.NO_LIP_COOLING, HeatingProfileOption.NO_LIP_SHUT_DOWN, HeatingProfileOption.LIP_BOOST, HeatingProfileOption.CUSTOM_TEMPERATURE)
        ),
        limit = null
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<FlavorPreset> = FlavorPresetCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class FlavorPresetCreator : Parcelable.Creator<FlavorPreset> {
            override fun createFromParcel(parcel: Parcel): FlavorPreset? {
                return if (parcel.readInt() != 0) FlavorPreset else null
            }

            override fun newArray(size: Int): Array<FlavorPreset?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Order follows the ids 0 to 4. fromBytes searches only this list, so a new preset must be
         * added here to be decodable.
         */
        fun values(): List<DevicePreset> {
            return listOf(EasyPreset, BoostPreset, EfficiencyPreset, StealthPreset, FlavorPreset)
        }

        // The preset id is read from the bytes as a short.
        fun fromBytes(bytes: ByteArray): DevicePreset? {
            // The short is widened to Int before comparing. An id with no matching preset, such as
            // 7, yields null.
            val presetValue = BinaryReader.readShort(bytes)
            return values().firstOrNull { it.value == presetValue.toInt() }
        }
    }
}
