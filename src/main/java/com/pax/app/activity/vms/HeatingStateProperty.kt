package com.pax.app.activity.vms

import com.pax.peace.devices.ConfigurableHeaterDevice

/**
 * Unbound reference; heatingStateProperty.get(device) reads the current heating state.
 */
internal val heatingStateProperty = ConfigurableHeaterDevice::heatingState
