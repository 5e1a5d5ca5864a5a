/*
 * Property reference reading the possibly null uiMode of a ConnectedPaxDevice; get casts the
 * receiver, so other receiver types throw.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.models.UIMode
import kotlin.jvm.internal.PropertyReference1Impl

object UiModeProperty: PropertyReference1Impl(ConnectedPaxDevice::class.java, "uiMode", "getUiMode()Lcom/pax/peace/models/UIMode;", 0) {
  override fun get(receiver: Any?): UIMode? {
    return (receiver as ConnectedPaxDevice).uiMode
  }
}
