package com.pax.app.activity.vms

import com.pax.peace.devices.ConfigurableHeaterDevice

/**
 * Named deviceNameProperty, but it references ConfigurableHeaterDevice::name.
 */
internal val deviceNameProperty = ConfigurableHeaterDevice::name
