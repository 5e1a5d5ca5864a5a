/*
 * Holds one log event read from a device, with its payload bytes, a checksum, an upload flag and
 * the time it was pulled. The hand-written equals and hashCode use the same ten properties, so
 * equal records always hash alike.
 */
package com.pax.app.data.database.entity

import com.pax.peace.models.events.LogEventCode
import java.util.Date

/**
 * A device log event record.
 *
 * equals and hashCode are overridden so that [data] is compared by content.
 */
data class InternalLogRecord(
    val index: Long,
    val serialNumber: String,
    @get:JvmName("getLogEventType") val eraLogType: LogEventCode,
    val eventTime: Long,
    val eventIndex: Long,
    val adjustedEventTime: Long,
    val data: ByteArray,
    val crc: Int,
    @get:JvmName("isSentToServer") val sentToServer: Boolean,
    val pulledFromDevice: Date
) {
    /**
     * Two records are equal only when all ten properties match, and the first mismatch returns
     * false at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null class and fails here, so the cast below cannot throw.
        if (javaClass != other?.javaClass) return false

        other as InternalLogRecord

        if (index != other.index) return false
        if (serialNumber != other.serialNumber) return false
        if (eraLogType != other.eraLogType) return false
        if (eventTime != other.eventTime) return false
        if (eventIndex != other.eventIndex) return false
        if (adjustedEventTime != other.adjustedEventTime) return false
        // A ByteArray's own equals compares references, not bytes.
        if (!data.contentEquals(other.data)) return false
        if (crc != other.crc) return false
        if (sentToServer != other.sentToServer) return false
        if (pulledFromDevice != other.pulledFromDevice) return false

        return true
    }

    /**
     * Folds each property in with the multiply-by-31 step, in the same order that equals checks
     * them.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + serialNumber.hashCode()
        result = 31 * result + eraLogType.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + eventIndex.hashCode()
        result = 31 * result + adjustedEventTime.hashCode()
        // Two separate arrays that both hold [1, 2] give the same value here, which matches
        // contentEquals.
        result = 31 * result + data.contentHashCode()
        // crc is already an Int, so it is added without calling hashCode.
        result = 31 * result + crc
        result = 31 * result + sentToServer.hashCode()
        result = 31 * result + pulledFromDevice.hashCode()
        return result
    }
}
