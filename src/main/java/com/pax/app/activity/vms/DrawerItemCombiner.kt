/*
 * Builds the dose-control drawer item from a connected device's session event and the current
 * pods. No event gives an inactive card, a timed dose gives a lockout with the seconds still left,
 * and a started dose gives an active card with progress and the first pod's strain classification.
 * Era devices use the session_control title and all others use dose_control.
 */
package com.pax.app.activity.vms

import com.pax.app.R
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.widgets.drawer.state.ControlState
import com.pax.peace.devices.model
import com.pax.peace.models.SessionState
import io.reactivex.rxjava3.functions.Function3
import java.util.Date
import java.util.concurrent.TimeUnit

internal object DrawerItemCombiner : Function3<Connected, ViewEvent, List<FullCurrentPodInfo>, ControlState> {

    override fun apply(t1: Connected, t2: ViewEvent, t3: List<FullCurrentPodInfo>): ControlState {
        return createDrawerItem(t1, t2, t3)
    }

    private fun createDrawerItem(device: Connected, event: ViewEvent, pods: List<FullCurrentPodInfo>): ControlState {
        val titleId = when (device) {
            is Connected.ConnectedEra -> R.string.session_control
            else -> R.string.dose_control
        }
        // Null when there are no pods, the first pod has no strain results, or the first result
        // has no classification; only the Active card reads it.
        val podClassification = pods.firstOrNull()
            ?.strainResults
            ?.firstOrNull()
            ?.strainClassification
        return when (val sessionEvent = device.sessionEvent) {
            // A null session event is handled the same as NoEvent. Only Era Pro devices set the
            // dose control info dialog flag.
            null, is SessionState.NoEvent -> ControlState.NotActive(
                titleResId = titleId,
                showDoseControlInfoDialog = device is Connected.ConnectedEraPro,
                m = device.paxDevice.model
            )
            is SessionState.DoseTimed -> {
                // Milliseconds elapsed since the dose date, read from the wall clock at the moment
                // this runs; the lockout value changes only when the combiner runs again.
                val timeSinceLastDose = Date().time - sessionEvent.date.time
                // convert truncates toward zero. Example: remaining 300 and a dose 120500 ms
                // ago give 300 - 120 = 180. Once more than remaining seconds have passed, the result
                // goes below zero.
                val lockoutDuration = sessionEvent.remaining - TimeUnit.SECONDS.convert(
                    timeSinceLastDose,
                    TimeUnit.MILLISECONDS
                )
                ControlState.Lockout(
                    duration = lockoutDuration,
                    m = device.paxDevice.model
                )
            }
            is SessionState.DoseStarted -> ControlState.Active(
                m = device.paxDevice.model,
                strainClassification = podClassification,
                progress = sessionEvent.progress
            )
        }
    }
}
