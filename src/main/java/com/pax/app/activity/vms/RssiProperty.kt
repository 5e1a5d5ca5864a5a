/*
 * Unbound reference to InternalDeviceConnection.rssi; read it by passing a connection.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection

internal val rssiProperty = InternalDeviceConnection::rssi
