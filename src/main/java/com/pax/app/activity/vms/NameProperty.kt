package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

/**
 * Named deviceNameProperty, but it references Pax3DeviceImpl::name.
 */
internal val deviceNameProperty = Pax3DeviceImpl::name
