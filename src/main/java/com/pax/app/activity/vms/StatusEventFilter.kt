/*
 * RxJava predicate that accepts Reset, Unknown and Session view events and rejects all others.
 * Reset and Unknown also pass the active and connection filters.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Reset
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Session
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Unknown
import io.reactivex.rxjava3.functions.Predicate

internal object StatusEventFilter : Predicate<DeviceViewModel.ViewEvent> {

    override fun test(t: DeviceViewModel.ViewEvent): Boolean {
        val isReset = t is Reset
        val isUnknown = t is Unknown
        val isSession = t is Session
        return isReset || isUnknown || isSession
    }
}
