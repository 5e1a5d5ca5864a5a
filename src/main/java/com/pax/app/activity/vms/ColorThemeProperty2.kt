/*
 * Reads colorTheme from a Pax3DeviceImpl passed as Any; any other target type throws
 * ClassCastException.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

internal object ColorThemeProperty2 {
    fun get(target: Any): Any? = (target as Pax3DeviceImpl).colorTheme
}
