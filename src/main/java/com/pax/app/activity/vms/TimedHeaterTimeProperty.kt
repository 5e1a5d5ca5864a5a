package com.pax.app.activity.vms

import com.pax.peace.devices.TimedHeaterDevice

/**
 * Reads the device's time, not DeviceSession::time referenced by sessionTimeProperty.
 */
internal val timedHeaterTimeProperty = TimedHeaterDevice::time
