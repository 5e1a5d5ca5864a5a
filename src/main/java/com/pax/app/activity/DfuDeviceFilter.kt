/*
 * Rx predicate that lets only DFUDeviceFound states pass through a device-state stream.
 */
package com.pax.app.activity

import com.pax.app.activity.vms.DfuState
import io.reactivex.rxjava3.functions.Predicate

object DfuDeviceFilter : Predicate<DfuState> {

    override fun test(t: DfuState): Boolean = t is DfuState.DFUDeviceFound
}
