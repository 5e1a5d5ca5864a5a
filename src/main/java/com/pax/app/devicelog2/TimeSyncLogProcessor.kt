/*
 * Fills in adjusted event times by walking the logs from highest to lowest index and carrying a
 * clock offset taken from low/high time-sync log pairs. Shelf-mode logs change whether and how
 * that offset is applied. Every log comes back as a copy, in descending index order.
 */
package com.pax.app.devicelog2

import timber.log.Timber
import com.pax.app.data.model.EraDeviceLog

/**
 * Returns copies of the given logs with [EraDeviceLog.adjustedEventTime] set from the time sync logs.
 *
 */
class  TimeSyncLogProcessor : LogTransformer<EraDeviceLog> {

    private class IndexComparator : Comparator<EraDeviceLog> {
        /**
         * The arguments are swapped, so the highest index sorts first.
         */
        override fun compare(o1: EraDeviceLog, o2: EraDeviceLog): Int = compareValues(o2.index, o1.index)
    }

    override fun transform(logs: List<EraDeviceLog>): List<EraDeviceLog> {
        val reversedIndex = logs.sortedWith(TimeSyncLogProcessor.IndexComparator())
        // Run through them and append the timesync delta on to each log event time
        var currentTimeSyncDelta: Long? = null
        var wasShelfMode = false
        var isInShelfMode = false

        // A low sync log that has a high log after it sets the offset; a low log without one sets
        // it to null, which gives 0 to every log until the next complete pair.
        val sortedLogs = reversedIndex.mapIndexed { index, eraDeviceLog ->
            when {
                eraDeviceLog.isTimeSyncLow -> {
                    val newTimeSyncDelta = getTimeSyncDelta(reversedIndex, index)
                    wasShelfMode = newTimeSyncDelta != null
                    if (isInShelfMode && newTimeSyncDelta != null) {
                        isInShelfMode = false
                    }
                    currentTimeSyncDelta = newTimeSyncDelta
                }

                eraDeviceLog.isShelfMode -> {
                    isInShelfMode = true
                    wasShelfMode = false
                }
            }
            val newTime: Long
            if (currentTimeSyncDelta != null) newTime = if (!isInShelfMode && !wasShelfMode) 0L
                    else (eraDeviceLog.eventTime + currentTimeSyncDelta!!)
            else newTime = 0
            // After a shelf-mode log the offset drops to 0, so later logs keep their raw eventTime
            // until a complete low/high pair ends shelf mode.
            if (isInShelfMode) currentTimeSyncDelta = 0L

            return@mapIndexed eraDeviceLog.copy(adjustedEventTime = newTime)
        }
        return sortedLogs
    }

    private fun getTimeSyncDelta(reversedLogs: List<EraDeviceLog>, index: Int): Long? {
        // The low log's data field holds the low 16 bits and the high log's data field the high 16 bits of the sync time.
        val hasPreviousLog = (index + 1) < reversedLogs.size
        if (hasPreviousLog) {
            // In descending order the next element has the lower index, so the high log must sit
            // directly below the low log.
            val hasHighLog = reversedLogs.get(index + 1).isTimeSyncHigh
            if (hasHighLog) {
                val lowLog = reversedLogs.get(index)
                val highLog = reversedLogs.get(index + 1)
                val timeSyncLow = lowLog.data.and(0x0000FFFF)
                val timeSyncHigh = highLog.data.and(0x0000FFFF).shl(16)
                val timeSync = timeSyncHigh.or(timeSyncLow)
                // For example, low data 0x1234 and high data 0x0005 give 332340; with the high log
                // at eventTime 332000 the offset is 340, so a following log at 1000 gets 1340.
                val delta = timeSync - highLog.eventTime
                return delta
            }
        }
        Timber.e(IllegalStateException("TIME_SYNC_LOW [$index of ${reversedLogs.size}] log ${reversedLogs[index]} has no preceding TIME_SYNC_HIGH log."))
        return null
    }

}
