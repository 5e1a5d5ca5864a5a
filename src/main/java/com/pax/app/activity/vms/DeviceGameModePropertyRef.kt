/*
 * Unbound gameMode reference on Pax3DeviceImpl, exposed to Java as a field.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

@JvmField
internal val deviceGameModeProperty = Pax3DeviceImpl::gameMode
