/*
 * Hand-written property reference for InternalDeviceConnection.shellColor, so code expecting a
 * property object can read it; get casts its receiver, so any other receiver type throws.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.models.ShellColor.ShellColorSet
import kotlin.jvm.internal.PropertyReference1Impl

object EraShellColorProperty: PropertyReference1Impl(InternalDeviceConnection::class.java, "shellColor", "getShellColor()Lcom/pax/peace/models/ShellColor\$ShellColorSet;", 0) {
  /**
   * Nullable, since InternalDeviceConnection may have no shell color.
   */
  override fun get(receiver: Any?): ShellColorSet? {
    return (receiver as InternalDeviceConnection).shellColor
  }
}
