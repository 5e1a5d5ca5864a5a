/*
 * Builds a five-byte log sync request: the timestamp as four bytes, followed by the offset byte.
 */
package com.pax.peace.models

import com.pax.peace.util.BinaryReader

class LogSyncRequest(val offset: Byte, val timeStamp: Long) {
    fun toBytes() : ByteArray {
        // toInt keeps only the low 32 bits of the Long, so a timestamp beyond Int range is
        // truncated before encoding.
        return BinaryReader.intToBytes(timeStamp.toInt(), Integer.BYTES) + byteArrayOf(offset)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogSyncRequest) return false

        return offset == other.offset && timeStamp == other.timeStamp
    }

    override fun hashCode(): Int {
        var result = offset.toInt()
        result = result * 31 + timeStamp.hashCode()
        return result
    }
    override fun toString(): String {
        return "LogSyncRequest(offset=$offset, timeStamp=$timeStamp)"
    }

}
