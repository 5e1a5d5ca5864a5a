/*
 * RxJava predicate that accepts a view event only when it is a Reset, Unknown or Idle event, and
 * returns false for all other types.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Idle
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Reset
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Unknown
import io.reactivex.rxjava3.functions.Predicate

internal object ConnectionEventFilter : Predicate<DeviceViewModel.ViewEvent> {

    override fun test(t: DeviceViewModel.ViewEvent): Boolean {
        val isReset = t is Reset
        val isUnknown = t is Unknown
        val isIdle = t is Idle
        return isReset || isUnknown || isIdle
    }
}
