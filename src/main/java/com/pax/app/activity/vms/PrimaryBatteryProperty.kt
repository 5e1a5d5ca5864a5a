/*
 * Reads battery from a DeviceSession passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession

internal object PrimaryBatteryProperty {
    fun get(target: Any): Any? = (target as DeviceSession).battery
}
