package com.pax.app.activity.vms

import com.pax.peace.devices.ConfigurableHeaterDevice

/**
 * Unbound reference; read with dynamicModeProperty.get(device) for any ConfigurableHeaterDevice.
 */
internal val dynamicModeProperty = ConfigurableHeaterDevice::dynamicMode
