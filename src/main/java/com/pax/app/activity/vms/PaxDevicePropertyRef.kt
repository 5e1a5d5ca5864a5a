/*
 * Property reference object reading paxDevice from an InternalDeviceConnection; get casts the
 * receiver, so passing anything else, or null, throws.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice.InternalDevice
import kotlin.jvm.internal.PropertyReference1Impl

object PaxDevicePropertyRef: PropertyReference1Impl(InternalDeviceConnection::class.java, "paxDevice", "getPaxDevice()Lcom/pax/peace/devices/PAXDevice\$InternalDevice;", 0) {
  override fun get(receiver: Any?): InternalDevice? {
    return (receiver as InternalDeviceConnection).paxDevice
  }
}
