/*
 * Unbound reference to ConnectedPaxDevice.time; read it by passing a device.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice

internal val timedHeaterTimeProperty = ConnectedPaxDevice::time
