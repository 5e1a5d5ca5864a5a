/*
 * Property reference reading shellColor as a ShellColorSet from a DeviceSession rather than from a
 * connection; get casts the receiver to DeviceSession.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession
import com.pax.peace.models.ShellColor.ShellColorSet
import kotlin.jvm.internal.PropertyReference1Impl

object ShellColorProperty: PropertyReference1Impl(DeviceSession::class.java, "shellColor", "getShellColor()Lcom/pax/peace/models/ShellColor\$ShellColorSet;", 0) {
  override fun get(receiver: Any?): ShellColorSet? {
    return (receiver as DeviceSession).shellColor
  }
}
