package com.pax.app.activity.vms

import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.models.ShellColor.ShellColorCode
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Separate from ShellColorProperty: the receiver is Pax3DeviceImpl and the type is ShellColorCode,
 * not ShellColorSet.
 */
object Pax3ShellColorProperty : PropertyReference1Impl(Pax3DeviceImpl::class.java,
                                    "shellColor",
                                    "getShellColor()Lcom/pax/peace/models/ShellColor\$ShellColorCode;",
                                    0) {
  override fun get(receiver: Any?): ShellColorCode? {
    return (receiver as Pax3DeviceImpl).shellColor
  }
}
