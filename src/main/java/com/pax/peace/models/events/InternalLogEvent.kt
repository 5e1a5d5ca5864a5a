/*
 * Parses a stream of variable-length device log records into InternalLogEvent values. parseAll
 * wraps the bytes with toLittleEndianBuffer and calls readEvent repeatedly. Each call advances the
 * shared buffer past one record, so records must be read strictly in order. Unrecognised codes map
 * to LogEventCode.UNKNOWN, while the raw code is kept for equality and display.
 */
package com.pax.peace.models.events

import com.pax.peace.utils.readByteArray
import com.pax.peace.utils.readInt16
import com.pax.peace.utils.readInt8
import com.pax.peace.utils.readLongAsU32
import com.pax.peace.utils.readUShort
import com.pax.peace.utils.toLittleEndianBuffer
import com.pax.peace.utils.toU16Int
import com.pax.peace.utils.toU32Long
import com.pax.peace.utils.toU8Int
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * equals and hashCode are overridden because a data class would compare the ByteArray field by
 * reference; these versions use contentEquals and contentHashCode instead.
 */
data class InternalLogEvent(
        private val rawCode: Int,
        val logEventType: LogEventCode,
        val eventTime: Long,
        val eventIndex: Long,
        val data: ByteArray,
        val crc: Int
) {

    companion object Parser {

        /**
         * Reads one record in order: an unsigned 16-bit code, a 32-bit time, an unsigned 16-bit
         * index, a length byte, that many data bytes, and then a one-byte crc. A length of zero
         * yields an empty data array.
         */
        fun readEvent(buffer: ByteBuffer) : InternalLogEvent {
            val code = buffer.readInt16().toU16Int()
            val eventTime = buffer.readLongAsU32()
            val eventIndex = buffer.readUShort().toU32Long()

            val dataLength = buffer.readInt8().toU8Int()
            val data = buffer.readByteArray(dataLength)
            val crc = buffer.readInt8().toU8Int()

            return InternalLogEvent(
                    code,
                    LogEventCode.fromValue(code) ?: LogEventCode.UNKNOWN,
                    eventTime,
                    eventIndex,
                    data,
                    crc
            )
        }

        /**
         * Empty input returns an empty list. A partial record at the end is dropped, while all
         * complete records before it are kept.
         */
        fun parseAll(bytes: ByteArray) : List<InternalLogEvent> {
            val buffer = bytes.toLittleEndianBuffer()
            val events = mutableListOf<InternalLogEvent>()
            while (buffer.hasRemaining()) {
                try {
                    events.add(readEvent(buffer))
                } catch (ex: BufferUnderflowException) {
                    // A truncated trailing event ends the parsing
                    break
                }
            }

            return events
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InternalLogEvent

        if (rawCode != other.rawCode) return false
        if (logEventType != other.logEventType) return false
        if (eventTime != other.eventTime) return false
        if (eventIndex != other.eventIndex) return false
        if (!data.contentEquals(other.data)) return false
        if (crc != other.crc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawCode
        result = 31 * result + logEventType.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + eventIndex.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + crc
        return result
    }

    override fun toString(): String {
        return "InternalLogEvent(rawCode=$rawCode, logEventType=$logEventType, eventTime=$eventTime, eventIndex=$eventIndex, data=${data.contentToString()}, crc=$crc)"
    }
}
