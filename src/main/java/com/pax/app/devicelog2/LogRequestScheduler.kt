/*
 * Requests device logs in a chain spaced one second apart. scheduleFetch posts the first request.
 * Each batch that then arrives through onDataReceived is sorted by eventIndex and passed to the
 * callback. A non-empty batch posts a request for the index after its highest, while an empty
 * batch ends the chain. shutdown drops any post still pending.
 */
package com.pax.app.devicelog2

import android.os.Handler
import android.os.Looper
import com.pax.app.devicelog.ShutdownHandler
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.models.events.InternalLogEvent

/**
 *
 * Provides a method for requesting logs from Device objects, one second apart
 *
 */
class LogRequestScheduler(private val callback: LogEventListener,
                          time: Long
): InternalDeviceConnection.DataListener,
    ShutdownHandler {

    private var handler: Handler? = null
    override fun onDataReceived(logs: List<InternalLogEvent>, connectedInternalDevice: InternalDeviceConnection) {
        val events = logs.sortedWith(EventTimeComparator())
        callback.onLogEvents(events)

        // Request the next log after a one second delay
        if (events.isNotEmpty()) {
            // After sorting, the last event holds the highest index, so a batch with indices 7, 5,
            // 6 leads to a request for 8 one second later.
            val lastEventId = events.last().eventIndex
            // One main-looper Handler is shared by every post, so shutdown clears them all.
            this.handler = handler ?: Handler(Looper.getMainLooper())
            handler?.postDelayed(NextFetchTask(connectedInternalDevice, lastEventId + 1L), 1000)
        }
    }

    fun scheduleFetch(index: Long, connectedInternalDevice: InternalDeviceConnection) {
        this.handler = handler ?: Handler(Looper.getMainLooper())
        // The first request is also one past the given index, so passing 4 requests index 5 after
        // one second.
        handler?.postDelayed(FirstFetchTask(connectedInternalDevice, index + 1L), 1000)
    }

    override fun shutdown() {
        handler?.removeCallbacksAndMessages(null)
    }

    private class FirstFetchTask(
        private val connectedDevice: InternalDeviceConnection,
        private val index: Long
    ) : Runnable {

        override fun run() {
            // The Long index is narrowed with toInt, so values outside Int range wrap.
            connectedDevice.requestLog(index.toInt())
        }
    }

    private class NextFetchTask(
        private val connectedDevice: InternalDeviceConnection,
        private val index: Long
    ) : Runnable {

        override fun run() {
            connectedDevice.requestLog(index.toInt())
        }
    }

    private class EventTimeComparator : Comparator<InternalLogEvent> {
        /**
         * A null event or a null eventIndex ranks lowest and sorts first.
         */
        override fun compare(o1: InternalLogEvent?, o2: InternalLogEvent?): Int = compareValues(o1?.eventIndex, o2?.eventIndex)
    }
}
