package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl

/**
 * Unbound reference; read with dynamicModeProperty.get(device) for any Pax3DeviceImpl.
 */
internal val dynamicModeProperty = Pax3DeviceImpl::dynamicMode
