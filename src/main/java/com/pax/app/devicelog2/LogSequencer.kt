/*
 * Recomputes adjustedTime for device logs around time-sync and reset events. transform walks the
 * logs from highest to lowest eventIndex and decodes each with EventDecoder. A time-sync event
 * sets an offset of afterTime minus beforeTime that is added to the older events after it. A reset
 * event takes the current offset and then sets it back to zero. The result is returned in
 * ascending eventIndex order.
 */
package com.pax.app.devicelog2

import com.pax.app.data.model.InternalDeviceLog
import com.pax.peace.models.events.EventDecoder
import com.pax.peace.models.events.LogEvent
import java.nio.BufferUnderflowException

/**
 * Transformer to handle time sync events
 * This handles timing issues caused by reset events
 */
class LogSequencer(private val logDataParser: EventDecoder = EventDecoder()) :
    LogTransformer<InternalDeviceLog> {

    /**
     * Newest first: index 10, a plain event, is unchanged; 9 is a time sync with before 1000 and
     * after 4000, so the offset becomes 3000 and its adjustedTime equals its eventTime; 8 with
     * eventTime 500 gets 3500; 7, a reset with eventTime 200, gets 3200 and zeroes the offset; 6
     * with eventTime 100 gets 100.
     */
    override fun transform(logs: List<InternalDeviceLog>): List<InternalDeviceLog> {
        var accumulatedOffsetMillis = 0L
        // Set by the first time-sync or reset seen; until then every log passes through as given.
        var resetEventFound = false

        // Newest first
        return logs
            .sortedWith(EventIndexDescComparator())
            .map { value: InternalDeviceLog ->
                try {
                    return@map when (val decoded = logDataParser.decode(value.data, value.eventType)) {
                        is LogEvent.TimeSyncEvent -> {
                            accumulatedOffsetMillis = decoded.afterTime - decoded.beforeTime
                            value.shiftEventTime(0L).also { resetEventFound = true }
                        }
                        is LogEvent.ResetV1Event, is LogEvent.ResetV2Event -> {
                            val shifted = value.shiftEventTime(accumulatedOffsetMillis)
                            // After this, older events are shifted only if another time sync
                            // further down sets a new offset.
                            accumulatedOffsetMillis = 0L
                            // The first reset keeps its time, later ones take the shifted time
                            (if (resetEventFound) shifted else value).also { resetEventFound = true }
                        }
                        else -> {
                            if (resetEventFound) {
                                value.shiftEventTime(accumulatedOffsetMillis)
                            } else {
                                value
                            }
                        }
                    }
                } catch (e: BufferUnderflowException) {
                    // A log whose data runs out while decoding is treated like an ordinary event.
                    return@map if (resetEventFound) {
                        value.shiftEventTime(accumulatedOffsetMillis)
                    } else value
                }
            }
            .sortedWith(EventIndexAscComparator())
    }

    /**
     * Only adjustedTime changes; eventTime is kept.
     */
    private fun InternalDeviceLog.shiftEventTime(newValue: Long): InternalDeviceLog {
        return copy(adjustedTime = eventTime + newValue)
    }

    class EventIndexDescComparator : Comparator<InternalDeviceLog> {
        override fun compare(o1: InternalDeviceLog?, o2: InternalDeviceLog?): Int {
            // Swapping the arguments reverses the order; compareValues ranks null as smallest, so
            // a null log here sorts last.
            return compareValues(o2?.eventIndex, o1?.eventIndex)
        }
    }

    class EventIndexAscComparator : Comparator<InternalDeviceLog> {
        override fun compare(o1: InternalDeviceLog?, o2: InternalDeviceLog?): Int {
            return compareValues(o1?.eventIndex, o2?.eventIndex)
        }
    }
}
