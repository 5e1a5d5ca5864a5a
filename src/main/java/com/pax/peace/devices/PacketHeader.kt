/*
 * Builds and parses the header of an encrypted packet: a format byte, an encryption-type byte, a
 * 2-byte length, and then the nonce, of which parse reads 16 bytes. Equality and hashing are
 * defined over all four fields.
 */
package com.pax.peace.devices

import com.pax.peace.models.BleAttribute
import com.pax.peace.util.readBytes
import com.pax.peace.util.readUInt16
import com.pax.peace.util.readUInt8
import com.pax.peace.util.toByteBuffer
import com.pax.peace.util.toBytes
import com.pax.peace.util.toUnsignedInt

class PacketHeader(
    private val format: Byte = BleAttribute.ENCRYPTED_PACKET.valueToByte(),
    private val encryptionType: Byte = 0x11,
    private val length: Int,
    val nonce: ByteArray
) {
    /**
     * The fixed format and encryption-type constants are written instead of the fields. A length
     * above 32767 becomes a negative short but keeps its bits, so parse, which reads it unsigned,
     * gets back any value from 0 to 65535.
     */
    fun toBytes(): ByteArray =
        byteArrayOf(BleAttribute.ENCRYPTED_PACKET.valueToByte(), 0x11) + length.toShort()
            .toBytes(2) + nonce

    companion object {
        fun parse(bytes: ByteArray): PacketHeader {
            val buffer = bytes.toByteBuffer()
            // Format and encryption type are skipped; the defaults are used instead
            buffer.readUInt8().toUnsignedInt()
            buffer.readUInt8().toUnsignedInt()
            val length = buffer.readUInt16().toUnsignedInt()
            val nonce = buffer.readBytes(16)
            return PacketHeader(length = length, nonce = nonce)
        }
    }

    /**
     * The nonce is compared by content because arrays otherwise compare by identity; hashCode uses
     * contentHashCode to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PacketHeader) return false

        if (format != other.format) return false
        if (encryptionType != other.encryptionType) return false
        if (length != other.length) return false
        if (!nonce.contentEquals(other.nonce)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = format.toInt()
        result = 31 * result + encryptionType
        result = 31 * result + length
        result = 31 * result + nonce.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PacketHeader(format=$format, encryptionType=$encryptionType, length=$length, nonce=${nonce.contentToString()})"
    }
}
