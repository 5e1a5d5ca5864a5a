/*
 * RxJava predicate that keeps only Name, Locked, Battery and LowSoc view events, and returns false
 * for every other event type.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Battery
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Locked
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.LowSoc
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Name
import io.reactivex.rxjava3.functions.Predicate

internal object AlertEventFilter : Predicate<DeviceViewModel.ViewEvent> {

    override fun test(t: DeviceViewModel.ViewEvent): Boolean {
        val isName = t is Name
        val isLocked = t is Locked
        val isBattery = t is Battery
        val isLowSoc = t is LowSoc
        // One match among the four type tests is enough to keep the event.
        return isName || isLocked || isBattery || isLowSoc
    }
}
