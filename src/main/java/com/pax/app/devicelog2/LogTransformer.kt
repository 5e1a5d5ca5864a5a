package com.pax.app.devicelog2

/**
 * Transformer to handle the log entries returned by the device.
 */
interface LogTransformer<EventType> {
    /**
     * Returns the entries to store. LogSequencer returns them in ascending eventIndex order with
     * correctedEventTime set.
     */
    fun transform(logs: List<EventType>): List<EventType>
}
