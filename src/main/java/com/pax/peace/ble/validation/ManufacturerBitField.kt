/*
 * Unpacks the bitfield int that AdvertisingInformation.fromDeviceData reads from the first two
 * payload bytes into boolean flags and small integer fields.
 */
package com.pax.peace.ble.validation

import com.pax.peace.util.BinaryReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

data class ManufacturerBitField(
        val shaken: Boolean,
        val modelValue: Int,
        val requestConnectionForMoreData: Boolean,
        val inLowSoc: Boolean,
        val heatingStateValue: Int
) {
    companion object {
        /**
         * The int is written little-endian so that BitSet bit n equals bit n of the int. The
         * ranges are half-open, so the model value is bits 1 to 3 and the heating state is bits 7
         * to 10. Example: 0x21 sets bits 0 and 5, making shaken and requestConnectionForMoreData
         * true.
         */
        fun fromBits(bits: Int): ManufacturerBitField {
            val bitSet = BitSet.valueOf(ByteBuffer
                    .allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(bits)
                    .array()
            )
            return ManufacturerBitField(
                    bitSet[0],
                    BinaryReader.bitsToInt(bitSet[1, 4]),
                    bitSet[5],
                    bitSet[6],
                    BinaryReader.bitsToInt(bitSet[7, 11])
            )
        }
    }
}
