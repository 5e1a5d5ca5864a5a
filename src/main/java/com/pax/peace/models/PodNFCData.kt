/*
 * Decodes the pod data payload of an NFC response from a ByteBuffer into an immutable record, and
 * holds the decoded values. The Parser companion takes every field in one fixed sequence from the
 * same buffer, so the order of statements in parse is the wire layout. PodNFCResult.parse calls it
 * only after it reads an OK response code and finds bytes left in the buffer.
 */
package com.pax.peace.models

import com.pax.peace.util.BinaryReader
import java.nio.ByteBuffer

data class PodNFCData(
    val cmFieldVersion: Int,
    val fillerFieldVersion: Int,
    val deviceFieldVersion: Int,
    val productId: String,
    val userPin: String,
    val vendorId: String,
    val fillerDefaultTemp: Int,
    val fillerRecommendedTempFlavor: Int,
    val recommendedTempVapor: Int,
    val userPreferredTemp: Int,
    val userPreferredSessionSize: Int,
    val userPreferredSessionLockoutTime: Long,
    val currentSessionProgress: Int,
    val autoSessionSize: Int,
    val autoSessionLockoutTime: Long,
    val userPreferredSessionId: Int,
    val autoSessionId: Int,
    val podType: Int,
    val podSerialNumber: String?
) {
    companion object Parser {
        /**
         * Field encodings depend on position: the three version fields, the two session ids and
         * the pod type use the little-endian reader, the temperature and session fields use the
         * big-endian reader, and the three text fields are fixed-width byte runs. Moving any
         * statement shifts every field read after it.
         */
        fun parse(buffer: ByteBuffer): PodNFCData {
            val cmFieldVersion = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            val fillerFieldVersion = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            val deviceFieldVersion = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            // A fixed 4-byte run decoded as UTF-8; bytes that are not valid UTF-8 come out as
            // replacement characters rather than failing.
            val productId = BinaryReader.readBytes(buffer, 4)
                .toString(Charsets.UTF_8)

            val userPin = BinaryReader.readBytes(buffer, 4)
                .toString(Charsets.UTF_8)

            val vendorId = BinaryReader.readBytes(buffer, 2)
                .toString(Charsets.UTF_8)

            val fillerDefaultTemp = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val fillerRecommendedTempFlavor = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val recommendedTempVapor = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val userPreferredTemp = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val userPreferredSessionSize = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            // Lockout times are read as Int values and widened to Long
            val userPreferredSessionLockoutTime =
                BinaryReader.toInt(BinaryReader.readBigEndianField(buffer)).toLong()

            val autoSessionSize = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val autoSessionLockoutTime =
                BinaryReader.toInt(BinaryReader.readBigEndianField(buffer)).toLong()

            // This is read after both auto session fields, yet it is passed before autoSessionSize
            // below, because the constructor takes its arguments by position in declaration order.
            val currentSessionProgress = BinaryReader.toInt(BinaryReader.readBigEndianField(buffer))

            val userPreferredSessionId = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            val autoSessionId = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            val podType = BinaryReader.toInt(BinaryReader.readLittleEndianField(buffer))

            // When readString gives null the serial stays null; otherwise the text gets a 0x
            // prefix, so ABC becomes 0xABC.
            val podSerialNumber = BinaryReader.readString(buffer, 8)?.let { "0x$it" }

            return PodNFCData(
                cmFieldVersion, fillerFieldVersion, deviceFieldVersion, productId,
                userPin, vendorId, fillerDefaultTemp, fillerRecommendedTempFlavor,
                recommendedTempVapor, userPreferredTemp, userPreferredSessionSize,
                userPreferredSessionLockoutTime, currentSessionProgress, autoSessionSize,
                autoSessionLockoutTime, userPreferredSessionId, autoSessionId,
                podType, podSerialNumber
            )
        }
    }
}
