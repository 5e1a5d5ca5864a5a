/*
 * Holds one raw log event pulled from a device, together with its payload bytes, checksum and
 * retrieval date. Because data is a ByteArray, equals and hashCode are written by hand. This lets
 * two instances with identical bytes compare equal and hash alike, which the generated data-class
 * versions would not do.
 */
package com.pax.app.data.model

import com.pax.peace.models.events.LogEventCode
import java.util.Date

data class InternalDeviceLog(
    val index: Long = 0,
    val deviceSerialNumber: String,
    val eventTime: Long,
    val eventIndex: Long,
    val eventType: LogEventCode,
    val data: ByteArray,
    val crc: Int,
    val adjustedTime: Long,
    val sentToServer: Boolean,
    val pulledFromDevice: Date
) {

    // Compares the payload by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InternalDeviceLog

        if (index != other.index) return false
        if (deviceSerialNumber != other.deviceSerialNumber) return false
        if (eventTime != other.eventTime) return false
        if (eventIndex != other.eventIndex) return false
        if (eventType != other.eventType) return false
        if (!data.contentEquals(other.data)) return false
        if (crc != other.crc) return false
        if (adjustedTime != other.adjustedTime) return false
        if (sentToServer != other.sentToServer) return false
        if (pulledFromDevice != other.pulledFromDevice) return false

        return true
    }

    /**
     * Folds each field that equals compares into the result with the multiplier 31, so objects
     * that are equal under equals always give the same hash.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + deviceSerialNumber.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + eventIndex.hashCode()
        result = 31 * result + eventType.hashCode()
        // contentHashCode matches contentEquals in equals, whereas the array's identity hash would
        // break lookups in hash-based collections.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + crc
        result = 31 * result + adjustedTime.hashCode()
        result = 31 * result + sentToServer.hashCode()
        result = 31 * result + pulledFromDevice.hashCode()
        return result
    }
}
