/*
 * Unbound reference to InternalDeviceConnection.findMyPaxMode; read it by passing a connection.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection

internal val findMyPaxModeProperty = InternalDeviceConnection::findMyPaxMode
