/*
 * Unbound reference to Pax3DeviceImpl.heatingState; read it by passing a device.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

internal val heatingStateProperty = Pax3DeviceImpl::heatingState
