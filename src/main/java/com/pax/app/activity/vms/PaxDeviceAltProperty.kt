/*
 * Reads paxDevice from a Pax3DeviceImpl passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

internal object PaxDeviceAltProperty {
    fun get(target: Any): Any? = (target as Pax3DeviceImpl).paxDevice
}
