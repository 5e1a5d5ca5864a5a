/*
 * Property reference reading the nullable time value of an InternalDeviceConnection; the receiver
 * is cast, so it must have that type.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.InternalDeviceConnection
import kotlin.jvm.internal.PropertyReference1Impl

object TimeProperty2: PropertyReference1Impl(InternalDeviceConnection::class.java, "time", "getTime()Ljava/lang/Long;", 0) {
  override fun get(receiver: Any?): Long? {
    return (receiver as InternalDeviceConnection).time
  }
}
