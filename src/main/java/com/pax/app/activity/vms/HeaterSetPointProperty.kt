/*
 * Reads heaterSetPoint from a ConnectedPaxDevice passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice

internal object HeaterSetPointProperty {
    fun get(target: Any): Any? = (target as ConnectedPaxDevice).heaterSetPoint
}
