package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession

/**
 * Receiver is DeviceSession; distinct from timedHeaterTimeProperty, which reads
 * ConnectedPaxDevice::time.
 */
internal val sessionTimeProperty = DeviceSession::time
