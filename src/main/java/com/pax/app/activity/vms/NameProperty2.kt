/*
 * Reads name from a DeviceSession passed as Any; any other target type throws ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession

internal object NameProperty2 {
    fun get(target: Any): Any? = (target as DeviceSession).name
}
