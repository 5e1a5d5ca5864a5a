/*
 * Reads battery from an InternalDeviceConnection passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection

internal object ConnectedBatteryProperty {
    fun get(target: Any): Any? = (target as InternalDeviceConnection).battery
}
