package com.pax.app.pairing

import com.pax.peace.DeviceFilter
import com.pax.peace.devices.PaxDevice

/**
 * Device filter used to filter out which devices we want to discover during
 * the [PairingActivity]
 */
class PairingDeviceFilter : DeviceFilter {
    /**
     * Only devices reporting themselves as pairable reach discovery during pairing.
     */
    override fun accepts(paxDevice: PaxDevice): Boolean {
        return paxDevice.getInfo().isPairable
    }
}
