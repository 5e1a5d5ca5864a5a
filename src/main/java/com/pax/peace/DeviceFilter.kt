package com.pax.peace

import com.pax.peace.devices.PAXDevice

/**
 * Decides which found devices DeviceManager reports to its listeners.
 */
interface DeviceFilter {
    fun accepts(paxDevice: PAXDevice): Boolean
}
