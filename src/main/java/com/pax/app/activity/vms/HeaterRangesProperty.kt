package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

/**
 * Receiver is Pax3DeviceImpl, distinct from timedHeaterRangesProperty's
 * ConnectedPaxDevice receiver.
 */
internal val heaterRangesProperty = Pax3DeviceImpl::heaterRanges
