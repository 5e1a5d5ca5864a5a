/*
 * RxJava predicate that passes a device view event only when it is a Reset, Unknown, Brightness,
 * Confirm, Start, Cancel or Stop event, so a stream filtered with it sees only those seven event
 * types.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Brightness
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Cancel
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Confirm
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Reset
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Start
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Stop
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent.Unknown
import io.reactivex.rxjava3.functions.Predicate

internal object ActiveEventFilter : Predicate<DeviceViewModel.ViewEvent> {

    override fun test(t: DeviceViewModel.ViewEvent): Boolean {
        val isReset = t is Reset
        val isUnknown = t is Unknown
        val isBrightness = t is Brightness
        val isConfirm = t is Confirm
        val isDoseStart = t is Start
        val isDoseCancel = t is Cancel
        val isDoseStop = t is Stop
        // Each check is an `is` test, so subclasses of these types pass too; any other event
        // returns false and the filter drops it.
        return isReset || isUnknown || isBrightness || isConfirm || isDoseStart || isDoseCancel || isDoseStop
    }
}
