/*
 * Little-endian buffer wrapping plus unsigned readers and converters; the readInt8 and readInt16
 * here return Byte and Short, unlike the Int versions in com.pax.peace.util.
 */
package com.pax.peace.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ByteArray.toLittleEndianBuffer(): ByteBuffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

fun ByteBuffer.readInt8(): Byte = get()

fun ByteBuffer.readInt16(): Short = short

fun ByteBuffer.readUShort(): Int = short.toInt() and 0xFFFF

fun ByteBuffer.readLongAsU32(): Long = int.toLong() and 0xFFFFFFFFL

fun ByteBuffer.readByteArray(count: Int): ByteArray = ByteArray(count).also { get(it) }

fun Byte.toU8Int(): Int = toInt() and 0xFF

fun Short.toU16Int(): Int = toInt() and 0xFFFF

fun Int.toU32Long(): Long = toLong() and 0xFFFFFFFFL

/**
 * Lowest byte first: 0x0102 with size 2 gives [02, 01].
 */
fun Short.toByteArray(size: Int): ByteArray = ByteArray(size) { (toInt() shr (8 * it)).toByte() }

fun ByteArray.toBoolean(): Boolean = isNotEmpty() && this[0].toInt() != 0

fun ByteArray.u8BigEndian(): Int = this[0].toInt() and 0xFF

/**
 * Reads the first two bytes high byte first: 01 02 gives 258; fewer than two bytes throw.
 */
fun ByteArray.u16BigEndian(): Int = ((this[0].toInt() and 0xFF) shl 8) or (this[1].toInt() and 0xFF)
