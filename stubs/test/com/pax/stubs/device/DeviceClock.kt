package com.pax.stubs.device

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
