/*
 * Matches a device whose serial number equals that of the last connected device, read from the
 * supplier afresh on each call.
 */
package com.pax.peace

import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber

class LastConnectedDeviceMatcher(
        private val lastConnectedDevice: () -> PAXDevice?
): DeviceMatcher {
    override fun matches(paxDevice: PAXDevice): Boolean {
        return paxDevice.getSerialNumber() == lastConnectedDevice()?.getSerialNumber()
    }
}
