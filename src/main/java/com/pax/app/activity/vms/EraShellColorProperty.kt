package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.models.ShellColor.EraShellColor
import kotlin.jvm.internal.PropertyReference1Impl

object EraShellColorProperty: PropertyReference1Impl(InternalDeviceConnection::class.java, "shellColor", "getShellColor()Lcom/pax/peace/models/ShellColor\$EraShellColor;", 0) {
  /**
   * Nullable here, unlike ShellColorProperty, since InternalDeviceConnection may have no shell
   * color.
   */
  override fun get(receiver: Any): EraShellColor? {
    return (receiver as InternalDeviceConnection).shellColor
  }
}
