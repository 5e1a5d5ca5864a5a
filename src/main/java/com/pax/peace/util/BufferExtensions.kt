/*
 * Buffer readers in the buffer's own byte order that advance its position; the number readers
 * return signed values, the UInt names included.
 */
package com.pax.peace.util

import java.nio.ByteBuffer

fun ByteBuffer.readBytes(count: Int): ByteArray = BinaryReader.readBytes(this, count)

fun ByteBuffer.readUInt8(): Byte = get()

fun ByteBuffer.readUInt16(): Short = short

fun ByteBuffer.readInt8(): Int = get().toInt()

fun ByteBuffer.readInt16(): Int = short.toInt()

fun ByteBuffer.readInt32(): Int = int
