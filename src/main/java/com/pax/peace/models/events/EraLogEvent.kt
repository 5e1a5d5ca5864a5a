/*
 * Decodes a fixed 8-byte log record into an EraLogEvent holding the raw type code, its
 * LogEventType, a timestamp and a 24-bit data value. parse returns null for any other length.
 * Equality and hashing cover all four fields, including the raw code, so two events with different
 * unrecognised codes stay distinct even though both map to UNKNOWN.
 */
package com.pax.peace.models.events

import java.nio.ByteBuffer

class EraLogEvent(
        private val rawLogEventTypeCode: Int,
        val logEventType: LogEventType,
        val eventTime: Long,
        val data: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EraLogEvent) return false

        if (rawLogEventTypeCode != other.rawLogEventTypeCode) return false
        if (logEventType != other.logEventType) return false
        if (eventTime != other.eventTime) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawLogEventTypeCode
        result = 31 * result + logEventType.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + data
        return result
    }

    override fun toString(): String {
        return "EraLogEvent(rawLogEventTypeCode=$rawLogEventTypeCode, logEventType=$logEventType, eventTime=$eventTime, data=$data)"
    }

    companion object {

        /**
         * Layout: bytes 0–3 hold the timestamp, byte 4 the type code and bytes 5–7 the data, all
         * read big-endian because that is ByteBuffer's default order; for example, data bytes 01
         * 02 03 become 0x010203 = 66051.
         */
        fun parse(bytes: ByteArray) : EraLogEvent? {
            if (bytes.size != 8) {
                return null
            }

            val eventTypeIndex = 4
            // The type byte is widened with sign extension, so codes 0x80 and above become
            // negative and resolve to UNKNOWN.
            val eventType = if (eventTypeIndex <= bytes.lastIndex) bytes[eventTypeIndex] else LogEventType.UNKNOWN.code.toByte()
            // The three data bytes are padded with a leading zero byte to form an int
            val data = ByteBuffer
                    .wrap(byteArrayOf(0) + bytes.copyOfRange(5, 8))
                    .getInt(0)
            // The four bytes are read as a signed int before widening, so a first byte of 0x80 or
            // more gives a negative time.
            val timeStamp: Long = ByteBuffer
                    .allocate(java.lang.Integer.BYTES)
                    .put(bytes, 0, 4)
                    .apply { flip() }
                    .int.toLong()

            val logEventType = LogEventType.fromCode(eventType.toInt())

            return EraLogEvent(
                    eventType.toInt(),
                    logEventType,
                    timeStamp,
                    data
            )
        }
    }
}
