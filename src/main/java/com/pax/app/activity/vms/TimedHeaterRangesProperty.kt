package com.pax.app.activity.vms

import com.pax.peace.devices.TimedHeaterDevice

/**
 * Receiver is TimedHeaterDevice, distinct from heaterRangesProperty's ConfigurableHeaterDevice
 * receiver.
 */
internal val timedHeaterRangesProperty = TimedHeaterDevice::heaterRanges
