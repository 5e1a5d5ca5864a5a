package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice

/**
 * Receiver is ConnectedPaxDevice, distinct from heaterRangesProperty's Pax3DeviceImpl
 * receiver.
 */
internal val timedHeaterRangesProperty = ConnectedPaxDevice::heaterRanges
