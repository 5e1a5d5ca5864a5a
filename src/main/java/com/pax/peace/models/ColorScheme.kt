/*
 * Defines a fixed set of colour schemes, grouped into day, basic and night families, and converts
 * them to and from a compact byte form. Each scheme carries a display colour and a list of
 * ColorState entries, but only the entries go into toBytes. Decoding finds a scheme by comparing
 * the decoded list against every preset from the family's getAll. Because getAll builds presets
 * with default arguments, a decoded scheme always has its preset display colour. The schemes are
 * Parcelable so Android components can pass them to each other.
 */
package com.pax.peace.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so every scheme belongs to one of the nested families; each leaf is a Parcelize data
 * class, so equality and parcelling cover its constructor values.
 */
sealed class ColorScheme : Parcelable {
    /**
     * These are the entries that toBytes writes and that fromBytes matches on; the Default class
     * in each family has none.
     */
    abstract val peripheralColors: List<ColorState>

    /**
     * Writes one count byte, then the bytes of each entry in list order; for DaySkin.Default the
     * result is the single byte 0, and for NightSkin.Mars it is the byte 4 followed by four
     * entries.
     */
    open fun toBytes(): ByteArray {
        // toByte keeps only the low eight bits, so a list of 256 entries would encode a count of
        // 0.
        var bytes: ByteArray = byteArrayOf(peripheralColors.size.toByte())

        for (color in peripheralColors) {
            bytes += color.toByteArray()
        }

        return bytes
    }

    /**
     * Checks only the day and night Default classes, by type, so the instance's colours play no
     * part; a BasicSkin.Default yields false.
     */
    fun isDefault(): Boolean {
        return this is DaySkin.Default || this is NightSkin.Default
    }

    sealed class DaySkin(): ColorScheme() {
        @Parcelize
        data class Default(val displayColor: RGBAColor = RGBAColor(0xee, 0xee, 0xee, 0xff), override val peripheralColors: List<ColorState> = listOf()): DaySkin(), Parcelable

        @Parcelize
        data class Red(val displayColor: RGBAColor = RGBAColor(0xff, 0x00, 0x00, 0xff), override val peripheralColors: List<ColorState> = listOf(
            ColorState(RGBColor(0xff, 0x00, 0x00), RGBColor(0x00, 0x00, 0x00), 2, 9),
        )): DaySkin(), Parcelable

        @Parcelize
        data class Sunset(val displayColor: RGBAColor = RGBAColor(0xfc, 0xda, 0x66, 0xff), override val peripheralColors: List<ColorState> = listOf(
            ColorState(RGBColor(0xfd, 0x95, 0x28), RGBColor(0x99, 0x00, 0x88), 2, 11),
        )): DaySkin(), Parcelable

        @Parcelize
        data class Ocean(val displayColor: RGBAColor = RGBAColor(0x00, 0x00, 0xff, 0xff), override val peripheralColors: List<ColorState> = listOf(
            ColorState(RGBColor(0x24, 0x52, 0x43), RGBColor(0x00, 0x00, 0xff), 2, 9),
        )): DaySkin(), Parcelable

        companion object {
            /**
             * The order matters to fromBytes, because firstOrNull returns the earliest preset
             * whose entries match.
             */
            fun getAll(): List<DaySkin> {
                return listOf(
                    Ocean(),
                    Sunset(),
                    Red(),
                    Default(),
                )
            }

            /**
             * bytes.first() throws on an empty array, and the count is a signed Byte, so a count
             * of 0x80 or more is negative and take throws; a count larger than the data just takes
             * what remains.
             */
            fun fromBytes(bytes: ByteArray): DaySkin? {
                // First byte is the peripheral count, each peripheral entry takes 8 bytes
                val peripheralCount = bytes.first()
                // Bytes past the counted entries are ignored; for example, a count of 1 followed
                // by 12 bytes keeps only the first eight.
                val peripheralBytes = bytes.drop(1).take(peripheralCount * 8)
                val peripheralColors = ColorState.fromBytesList(peripheralBytes.toByteArray())

                val availableColorSchemes = getAll()

                // Returns null when no preset's entries equal the decoded list; a count of 0 can
                // only match DaySkin.Default, whose list is empty, if fromBytesList yields an
                // empty list.
                return availableColorSchemes.firstOrNull { it.peripheralColors == peripheralColors }
            }
        }
    }

    sealed class BasicSkin() : ColorScheme() {

        @Parcelize
        data class Default(val displayColor: RGBAColor = RGBAColor(0xee, 0xee, 0xee, 0xff), override val peripheralColors: List<ColorState> = listOf()): BasicSkin(), Parcelable

        @Parcelize
        data class Tbd(
            val displayColor: RGBAColor = RGBAColor(0xff, 0xe5, 0xb4, 0xff),
            override val peripheralColors: List<ColorState> = listOf(
                ColorState(RGBColor(0xb0, 0x7c, 0x83), RGBColor(0xff, 0xe5, 0xb4), 2, 10),
            )
        ): BasicSkin(), Parcelable

        @Parcelize
        data class Sunset(
            val displayColor: RGBAColor = RGBAColor(0xfd, 0x95, 0x28, 0xff),
            override val peripheralColors: List<ColorState> = listOf(
                ColorState(RGBColor(0x99, 0x00, 0x88), RGBColor(0xfd, 0x95, 0x28), 2, 10),
            )
        ): BasicSkin(), Parcelable

        @Parcelize
        data class Ocean(val displayColor: RGBAColor = RGBAColor(0x24, 0x52, 0x43, 0xff), override val peripheralColors: List<ColorState> = listOf(
            ColorState(RGBColor(0x24, 0x52, 0x43), RGBColor(0x00, 0x00, 0xff), 2, 9),
        )): BasicSkin(), Parcelable

        companion object {
            fun getAll(): List<BasicSkin> {
                return listOf(
                    Default(),
                    Ocean(),
                    Sunset(),
                    Tbd(),
                )
            }

            /**
             * Unlike the day and night decoders, this passes the whole array to fromBytesList
             * without removing a leading count byte.
             */
            fun fromBytes(bytes: ByteArray): BasicSkin? {
                val colors = ColorState.fromBytesList(bytes)

                // BasicSkin.Ocean's entries equal DaySkin.Ocean's, so the same bytes can match in
                // both families, and the decoder the caller picks decides which one results.
                return getAll().firstOrNull { it.peripheralColors == colors }
            }
        }
    }

    sealed class NightSkin() : ColorScheme() {

        @Parcelize
        data class Default(val displayColor: RGBAColor = RGBAColor(0xee, 0xee, 0xee, 0xff), override val peripheralColors: List<ColorState> = listOf()): NightSkin(), Parcelable

        @Parcelize
        data class Mars(
            val displayColor: RGBAColor = RGBAColor(0xff, 0x00, 0x00, 0xff),
            override val peripheralColors: List<ColorState> = listOf(
                ColorState(RGBColor(0xfa, 0x00, 0x00), RGBColor(0x3c, 0x14, 0x00), 2, 27),
                ColorState(RGBColor(0xff, 0x00, 0x00), RGBColor(0x03, 0x02, 0x01), 0, 17),
                ColorState(RGBColor(0xff, 0x16, 0x03), RGBColor(0x03, 0x02, 0x01), 2, 9),
                ColorState(RGBColor(0xfa, 0x1e, 0x0a), RGBColor(0x04, 0x0f, 0x0c), 1, 7),
            )
        ): NightSkin(), Parcelable

        @Parcelize
        data class Sunset(
            val displayColor: RGBAColor = RGBAColor(0xfc, 0xda, 0x66, 0xff),
            override val peripheralColors: List<ColorState> = listOf(
                ColorState(RGBColor(0xff, 0x73, 0x28), RGBColor(0x99, 0x00, 0x68), 1, 5),
                ColorState(RGBColor(0xff, 0x73, 0x28), RGBColor(0x99, 0x00, 0x68), 0, 15),
                ColorState(RGBColor(0xfd, 0x95, 0x28), RGBColor(0x99, 0x00, 0x88), 2, 11),
                ColorState(RGBColor(0xff, 0x72, 0x7d), RGBColor(0x00, 0x40, 0x9a), 1, 6),
            )
        ): NightSkin(), Parcelable

        @Parcelize
        data class Ocean(
            val displayColor: RGBAColor = RGBAColor(0x01, 0x00, 0xff, 0xff),
            override val peripheralColors: List<ColorState> = listOf(
                ColorState(RGBColor(0x00, 0x00, 0xff), RGBColor(0x00, 0x6c, 0x75), 0, 17),
                ColorState(RGBColor(0x13, 0x07, 0x28), RGBColor(0x28, 0x00, 0xff), 0, 16),
                ColorState(RGBColor(0x24, 0x5c, 0x43), RGBColor(0x00, 0x00, 0xff), 2, 9),
                ColorState(RGBColor(0x00, 0x14, 0x14), RGBColor(0x00, 0x00, 0xff), 1, 6),
            )
        ): NightSkin(), Parcelable

        companion object {
            fun getAll(): List<NightSkin> {
                return listOf(
                    Ocean(),
                    Sunset(),
                    Mars(),
                    Default(),
                )
            }

            fun fromBytes(bytes: ByteArray): NightSkin? {
                // First byte is the peripheral count, each peripheral entry takes 8 bytes
                val peripheralCount = bytes.first()
                // Uses the same layout as the day decoder: a count byte, then eight bytes per
                // entry, with any trailing bytes dropped.
                val peripheralBytes = bytes.drop(1).take(peripheralCount * 8)
                val peripheralColors = ColorState.fromBytesList(peripheralBytes.toByteArray())

                val availableColorSchemes = getAll()

                // Every night preset has a distinct list, so at most one can match, and a match
                // returns that preset with its default display colour.
                return availableColorSchemes.firstOrNull { it.peripheralColors == peripheralColors }
            }
        }
    }
}
