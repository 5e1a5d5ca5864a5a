/*
 * Holds one log event read from a device, with helpers that classify the event by its type and
 * data value.
 */
package com.pax.app.data.model

import com.pax.peace.models.Model as DeviceModel
import com.pax.peace.models.events.LogEventType

data class DeviceLog(
        val index: Int?,
        val deviceSerialNumber: String,
        val model: DeviceModel,
        val logEventType: LogEventType,
        val eventTime: Long,
        val adjustedEventTime: Long,
        val data: Int,
        val sentToServer: Boolean) {

    /**
     * Shelf mode is a RESET event whose data is 1; a RESET with any other data returns false.
     */
    fun isShelfMode(): Boolean {
        return logEventType == LogEventType.RESET && data == 1
    }

    fun isTimeSyncLow(): Boolean {
        return logEventType == LogEventType.TIME_SYNC_LOW
    }

    fun isTimeSyncHigh(): Boolean {
        return logEventType == LogEventType.TIME_SYNC_HIGH
    }
}
