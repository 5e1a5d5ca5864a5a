/*
 * Reads and writes little-endian device numbers: wrap gives the buffers, the read functions take
 * values from a buffer's position or from an array's start, the mask functions turn signed reads
 * into unsigned ones, and toBytes writes values back lowest byte first.
 */
package com.pax.peace.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

/**
 * Byte helpers for device payloads. Buffers and multi-byte numbers are little-endian unless a
 * name says big-endian.
 */
object BinaryReader {
    /**
     * The buffer shares the array, so changes to either show in the other, and it starts at
     * position 0.
     */
    fun wrap(bytes: ByteArray): ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

    fun readByte(buffer: ByteBuffer): Byte = buffer.get()
    fun readByte(bytes: ByteArray): Byte = bytes[0]
    fun readShort(buffer: ByteBuffer): Short = buffer.short
    fun readShort(bytes: ByteArray): Short = wrap(bytes).short
    fun readInt(buffer: ByteBuffer): Int = buffer.int
    /**
     * Pads short arrays with zeros to four bytes, so [01] reads as 1; bytes after the fourth are
     * ignored.
     */
    fun readInt(bytes: ByteArray): Int = wrap(bytes.copyOf(maxOf(bytes.size, 4))).int
    fun readLong(buffer: ByteBuffer): Long = buffer.long
    fun readBoolean(bytes: ByteArray): Boolean = bytes.isNotEmpty() && bytes[0].toInt() != 0
    /**
     * Keeps the sign: byte 0xFF gives -1, where byteToInt gives 255.
     */
    fun readByteAsInt(buffer: ByteBuffer): Int = buffer.get().toInt()

    fun byteToInt(value: Byte): Int = value.toInt() and 0xFF
    fun shortToInt(value: Short): Int = value.toInt() and 0xFFFF
    fun intToLong(value: Int): Long = value.toLong() and 0xFFFFFFFFL
    fun toUnsignedInt(value: Byte): Int = byteToInt(value)

    /** A field is two bytes; the result is the unsigned value. */
    fun readLittleEndianField(buffer: ByteBuffer): Short = buffer.order(ByteOrder.LITTLE_ENDIAN).short
    /**
     * Reads big-endian, then leaves the buffer little-endian whatever its order was before; bytes
     * 01 02 give 258 here and 513 read little-endian.
     */
    fun readBigEndianField(buffer: ByteBuffer): Short {
        val value = buffer.order(ByteOrder.BIG_ENDIAN).short
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return value
    }
    fun toInt(field: Short): Int = shortToInt(field)

    /**
     * Throws BufferUnderflowException without moving the position when fewer than count bytes
     * remain.
     */
    fun readBytes(buffer: ByteBuffer, count: Int): ByteArray = ByteArray(count).also { buffer.get(it) }
    fun skip(buffer: ByteBuffer, count: Int) {
        buffer.position(buffer.position() + count)
    }

    fun readString(buffer: ByteBuffer): String = String(readBytes(buffer, buffer.remaining()), Charsets.UTF_8)

    fun readString(buffer: ByteBuffer, count: Int): String? =
        if (buffer.remaining() < count) null else String(readBytes(buffer, count), Charsets.UTF_8)

    fun readHexString(buffer: ByteBuffer, count: Int): String? =
        if (buffer.remaining() < count) null else toHex(readBytes(buffer, count))

    /** Unsigned little-endian value of up to four bytes. */
    fun bytesToInt(bytes: ByteArray): Int = bytesToNumber(bytes.take(4).toByteArray()).toInt()

    /** Unsigned little-endian value of up to eight bytes. */
    fun bytesToNumber(bytes: ByteArray): Long =
        bytes.foldIndexed(0L) { i, acc, b -> acc or ((b.toLong() and 0xFF) shl (8 * i)) }

    /**
     * Takes the low 32 bits of the first word: bits 0 and 3 give 9, and an empty BitSet gives 0.
     */
    fun bitsToInt(bits: BitSet): Int = bits.toLongArray().firstOrNull()?.toInt() ?: 0

    /**
     * Two lowercase digits per byte, negative bytes included: 0A FF gives "0aff".
     */
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Lowest byte first, cut to size and sign-extended past the value: 0x1234 with size 1 gives
     * [34], and -1 with size 4 gives FF FF FF FF.
     */
    fun toBytes(value: Long, size: Int): ByteArray = ByteArray(size) { (value shr (8 * it)).toByte() }
    fun toBytes(value: Int, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun toBytes(value: Short, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun toByteArray(value: Int, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun shortToBytes(value: Short, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun toShortBytes(value: Short, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun intToBytes(value: Int, size: Int): ByteArray = toBytes(value.toLong(), size)
    fun longToBytes(value: Long, size: Int): ByteArray = toBytes(value, size)
}
