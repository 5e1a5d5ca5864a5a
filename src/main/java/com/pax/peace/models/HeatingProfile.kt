/*
 * Holds a heating profile of ten integer settings plus a list of option flags, and serializes it
 * as a fixed 22-byte array. toBytes writes each setting in constructor order as a 2-byte short
 * through a private encoder. It then appends the options, folded into one bitmask by a second
 * encoder. Equality and hashing cover every field.
 */
package com.pax.peace.models

import com.pax.peace.util.BinaryReader

class HeatingProfile (private val standbyTemperature: Int, private val noMotionToStandbyTime: Int,
                      private val noLipCoolDownTemperatureChange: Int, private val noLipCoolDownStart: Int, private val noLipCoolDownRate: Int,
                      private val noLipPowerOffTime: Int, private val boostTemperatureChange: Int, private val rampTargetTemperature: Int,
                      private val rampStartingTemperature: Int, private val rampRate: Int, private val options: List<HeatingProfileOption>) {
    /**
     * Each flag is a distinct single bit from 1 to 128, so any combination ORs into a value
     * between 0 and 255.
     */
    enum class HeatingProfileOption(val flag: Int) {
        HEATER_ENABLED(1), STANDBY(2), NO_LIP_COOLING(4), NO_LIP_SHUT_DOWN(8),
        LIP_BOOST(16), CUSTOM_TEMPERATURE(32), RAMPING(64), RAMP_CONTINUE(128);

        companion object
    }

    /**
     * The order of the appends is the byte layout: eleven 2-byte values, 22 bytes in total, with
     * the flags last; reordering these lines changes the layout.
     */
    fun toBytes() : ByteArray {
        var byteArray = ByteArray(0)

        byteArray += HeatingProfileShortEncoder.toShortBytes(standbyTemperature)
        byteArray += HeatingProfileShortEncoder.toShortBytes(noMotionToStandbyTime)
        byteArray += HeatingProfileShortEncoder.toShortBytes(noLipCoolDownTemperatureChange)
        byteArray += HeatingProfileShortEncoder.toShortBytes(noLipCoolDownStart)
        byteArray += HeatingProfileShortEncoder.toShortBytes(noLipCoolDownRate)
        byteArray += HeatingProfileShortEncoder.toShortBytes(noLipPowerOffTime)
        byteArray += HeatingProfileShortEncoder.toShortBytes(boostTemperatureChange)
        byteArray += HeatingProfileShortEncoder.toShortBytes(rampTargetTemperature)
        byteArray += HeatingProfileShortEncoder.toShortBytes(rampStartingTemperature)
        byteArray += HeatingProfileShortEncoder.toShortBytes(rampRate) // Ramp rate.
        // The flags fit in one byte but still take two bytes, so every field has the same width.
        byteArray += HeatingProfileShortEncoder.toShortBytes(HeatingProfileFlagsEncoder.toFlags(options))

        return byteArray
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeatingProfile) return false

        // Options are compared as a list, so the same flags in a different order or with a repeat
        // are unequal here, even though toBytes encodes them identically.
        return standbyTemperature == other.standbyTemperature &&
                noMotionToStandbyTime == other.noMotionToStandbyTime &&
                noLipCoolDownTemperatureChange == other.noLipCoolDownTemperatureChange &&
                noLipCoolDownStart == other.noLipCoolDownStart &&
                noLipCoolDownRate == other.noLipCoolDownRate &&
                noLipPowerOffTime == other.noLipPowerOffTime &&
                boostTemperatureChange == other.boostTemperatureChange &&
                rampTargetTemperature == other.rampTargetTemperature &&
                rampStartingTemperature == other.rampStartingTemperature &&
                rampRate == other.rampRate &&
                options == other.options
    }

    override fun hashCode(): Int {
        var result = standbyTemperature
        result = result * 31 + noMotionToStandbyTime
        result = result * 31 + noLipCoolDownTemperatureChange
        result = result * 31 + noLipCoolDownStart
        result = result * 31 + noLipCoolDownRate
        result = result * 31 + noLipPowerOffTime
        result = result * 31 + boostTemperatureChange
        result = result * 31 + rampTargetTemperature
        result = result * 31 + rampStartingTemperature
        result = result * 31 + rampRate
        result = result * 31 + options.hashCode()
        return result
    }
    override fun toString(): String {
        return "HeatingProfile(standbyTemperature=$standbyTemperature, noMotionToStandbyTime=$noMotionToStandbyTime, noLipCoolDownTemperatureChange=$noLipCoolDownTemperatureChange, noLipCoolDownStart=$noLipCoolDownStart, noLipCoolDownRate=$noLipCoolDownRate, noLipPowerOffTime=$noLipPowerOffTime, boostTemperatureChange=$boostTemperatureChange, rampTargetTemperature=$rampTargetTemperature, rampStartingTemperature=$rampStartingTemperature, rampRate=$rampRate, options=$options)"
    }

    //region Encoding helpers
    private object HeatingProfileShortEncoder {
        /**
         * toShort keeps only the low 16 bits, so a value outside the Short range wraps: 40000
         * becomes -25536, whose two bytes hold the same bit pattern 0x9C40.
         */
        fun toShortBytes(value: Int): ByteArray = BinaryReader.shortToBytes(value.toShort(), 2)
    }
    private object HeatingProfileFlagsEncoder {
        /**
         * An empty list gives 0; otherwise every flag is ORed in, e.g. HEATER_ENABLED and
         * LIP_BOOST give 1 or 16 = 17.
         */
        fun toFlags(options: List<HeatingProfileOption>): Int {
            var flags = 0
            if (options.isNotEmpty()) {
                // OR is order-independent and ignores duplicates, so walking the list reversed
                // yields the same mask as walking it forward.
                options.asReversed().forEach { flags = flags or it.flag }
            }
            return flags
        }
    }
    //endregion
}
