package com.pax.stubs.device

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device stand-in's clock, for the log sync: when the app sets the time (BleAttribute.TIME,
 * unix seconds), an ERA records the sync in its event log as a pair of events at its own clock
 * (ten seconds after its newest event): TIME_SYNC_LOW then TIME_SYNC_HIGH, whose data hold the low
 * and high 16 bits of the time it was given.
 */
internal fun DeviceStandIn.Peripheral.timeSynced(unixSeconds: Int) {
    val clock = (logs.maxOfOrNull { it.first } ?: 0) + 10
    logs += Triple(clock, 0x15, unixSeconds and 0xFFFF)
    logs += Triple(clock, 0x14, unixSeconds ushr 16)
}

/**
 * An INTERNAL device records the time it is given (unix seconds) as a TIME_SYNC entry at its own
 * clock (ten seconds after its newest entry), whose data hold its time before and the time after
 * (8 bytes LE each).
 */
internal fun DeviceStandIn.Peripheral.entryTimeSynced(unixSeconds: Int) {
    val clock = (entries.maxOfOrNull { it.first } ?: 0) + 10
    entries += Triple(clock, 0x82, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(clock.toLong()).putLong(unixSeconds.toLong()).array())
}
