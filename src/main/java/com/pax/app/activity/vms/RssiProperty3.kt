/*
 * Property reference reading the nullable rssi of a ConnectedPaxDevice; the receiver is cast, so
 * other types throw.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.ConnectedPaxDevice
import kotlin.jvm.internal.PropertyReference1Impl

object RssiProperty3: PropertyReference1Impl(ConnectedPaxDevice::class.java, "rssi", "getRssi()Ljava/lang/Integer;", 0) {
  override fun get(receiver: Any?): Int? {
    return (receiver as ConnectedPaxDevice).rssi
  }
}
