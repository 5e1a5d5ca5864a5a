/*
 * Mostly thin wrappers over BinaryReader, so their multi-byte reads and writes are little-endian.
 */
package com.pax.peace.util

import java.nio.ByteBuffer

fun wrap(bytes: ByteArray): ByteBuffer = BinaryReader.wrap(bytes)

fun toInt(bytes: ByteArray): Int = BinaryReader.bytesToInt(bytes)

fun readBytes(buffer: ByteBuffer, count: Int = 1): ByteArray = BinaryReader.readBytes(buffer, count)

fun ByteArray.toByteBuffer(): ByteBuffer = BinaryReader.wrap(this)

fun ByteArray.readBoolean(): Boolean = BinaryReader.readBoolean(this)

fun ByteArray.readInt(): Int = BinaryReader.readInt(this)

/**
 * Zero-pads to eight bytes first, so [01] reads as 1 instead of throwing.
 */
fun ByteArray.readLong(): Long = BinaryReader.readLong(BinaryReader.wrap(copyOf(maxOf(size, 8))))

/**
 * Pads to two bytes and masks: FF FF gives 65535, and [05] gives 5.
 */
fun ByteArray.readUnsignedShort(): Int = BinaryReader.shortToInt(BinaryReader.readShort(copyOf(maxOf(size, 2))))

fun ByteArray.toHex(): String = BinaryReader.toHex(this)

/**
 * Returns the same array when it is already long enough, otherwise a zero-padded copy.
 */
fun ByteArray.padTo(size: Int): ByteArray = if (this.size >= size) this else copyOf(size)

fun Int.toByteArray(size: Int): ByteArray = BinaryReader.toBytes(this, size)

fun Long.toBytes(size: Int): ByteArray = BinaryReader.toBytes(this, size)

fun Short.toBytes(size: Int): ByteArray = BinaryReader.toBytes(this, size)

fun Short.toByteArrayOfSize(size: Int): ByteArray = BinaryReader.toBytes(this, size)

fun Byte.toUnsignedInt(): Int = BinaryReader.byteToInt(this)

fun Short.toUnsignedInt(): Int = BinaryReader.shortToInt(this)

/**
 * Keeps only the low byte: 0x1FF gives 255.
 */
fun Int.toUnsigned(): Int = this and 0xFF
