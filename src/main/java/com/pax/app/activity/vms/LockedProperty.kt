/*
 * Reads isLocked from a ConnectedPaxDevice passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice

internal object LockedProperty {
    fun get(target: Any): Any? = (target as ConnectedPaxDevice).isLocked
}
