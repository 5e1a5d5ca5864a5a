/*
 * Property reference object for DeviceSession.sessionState, which may return null; get casts its
 * receiver, so it must be a DeviceSession.
 */
package com.pax.app.activity.vms

import com.pax.peace.devices.DeviceSession
import com.pax.peace.models.SessionState
import kotlin.jvm.internal.PropertyReference1Impl

object SessionStateProperty2: PropertyReference1Impl(DeviceSession::class.java, "sessionState", "getSessionState()Lcom/pax/peace/models/SessionState;", 0) {
  override fun get(receiver: Any?): SessionState? {
    return (receiver as DeviceSession).sessionState
  }
}
