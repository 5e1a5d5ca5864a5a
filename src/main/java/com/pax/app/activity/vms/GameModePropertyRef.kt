/*
 * Unbound gameMode reference on DeviceSession, exposed to Java as a field.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession

@JvmField
internal val gameModeProperty = DeviceSession::gameMode
