/*
 * Unbound reference to InternalDeviceConnection.bleRxRssi; read it by passing a connection.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection

internal val bleRxRssiProperty = InternalDeviceConnection::bleRxRssi
