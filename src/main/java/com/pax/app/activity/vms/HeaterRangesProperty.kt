package com.pax.app.activity.vms

import com.pax.peace.devices.ConfigurableHeaterDevice

/**
 * Receiver is ConfigurableHeaterDevice, distinct from timedHeaterRangesProperty's
 * TimedHeaterDevice receiver.
 */
internal val heaterRangesProperty = ConfigurableHeaterDevice::heaterRanges
