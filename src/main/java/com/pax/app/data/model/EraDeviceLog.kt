/*
 * Holds one device log entry and derives flags from its event type. Shelf mode is a RESET event
 * whose data value is 1.
 */
package com.pax.app.data.model

import com.pax.peace.models.Model
import com.pax.peace.models.events.LogEventType

data class EraDeviceLog(
    val id: Int?,
    val index: Long,
    val deviceSerialNumber: String,
    val model: Model,
    val eventType: LogEventType,
    val eventTime: Long,
    val adjustedEventTime: Long,
    val data: Int,
    val sentToServer: Boolean,
) {

    /**
     * A RESET with any other data value, such as 0, gives false here.
     */
    val isShelfMode: Boolean get() = eventType == LogEventType.RESET && data == 1
    val isTimeSyncHigh: Boolean get() = eventType == LogEventType.TIME_SYNC_HIGH
    val isTimeSyncLow: Boolean get() = eventType == LogEventType.TIME_SYNC_LOW

}
