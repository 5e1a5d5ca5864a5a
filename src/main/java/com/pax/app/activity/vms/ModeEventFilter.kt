/*
 * RxJava predicate that passes only Dismiss and Locked view events. Locked also passes
 * AlertEventFilter, so a Locked event reaches streams that use either filter.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Dismiss
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Locked
import io.reactivex.rxjava3.functions.Predicate

internal object ModeEventFilter : Predicate<DeviceViewModel.ViewEvent> {

    override fun test(t: DeviceViewModel.ViewEvent): Boolean {
        val isDismiss = t is Dismiss
        val isLocked = t is Locked
        return isDismiss || isLocked
    }
}
