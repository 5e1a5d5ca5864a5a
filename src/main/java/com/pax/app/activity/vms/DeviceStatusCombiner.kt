/*
 * Picks the banner action for the current device from its connection state and the list of current
 * pods. A missing or disconnected device gets the Pax logo. A PAX3 maps its lock and heating state
 * to an action. Any other connected device shows the first pod's strain logo when one exists.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.DeviceState
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedPax3
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Disconnected
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.NoDevice
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.peace.util.exhaustive
import com.pax.peace.models.DeviceStatus
import io.reactivex.rxjava3.functions.Function3

internal object DeviceStatusCombiner : Function3<List<FullCurrentPodInfo>, DeviceState, DeviceViewModel.ViewEvent, DeviceViewModel.BannerAction> {

    override fun apply(
        t1: List<FullCurrentPodInfo>,
        t2: DeviceState,
        t3: DeviceViewModel.ViewEvent
    ): DeviceViewModel.BannerAction {
        return resolveDeviceStatus(t1, t2, t3)
    }

    private fun resolveDeviceStatus(
        pods: List<FullCurrentPodInfo>,
        dev: DeviceState,
        ev: DeviceViewModel.ViewEvent
    ): DeviceViewModel.BannerAction {
        // Only the first strain result of the first pod is used. Example: with two pods, this is
        // the logo of pods[0]'s first strain. An empty pod list, an empty strain list or a missing
        // logo leaves it null.
        val logoUrl = pods.firstOrNull()?.strainResults?.firstOrNull()?.logoUrl
        return when (dev) {
            NoDevice -> DeviceViewModel.BannerAction.PaxLogo
            is Disconnected -> DeviceViewModel.BannerAction.PaxLogo
            is ConnectedPax3 -> when {
                dev.state.isLocked == true -> DeviceViewModel.BannerAction.Open
                dev.state.heatingState == DeviceStatus.HEATING -> DeviceViewModel.BannerAction.Hide
                dev.state.heatingState == DeviceStatus.MOTION_SENSE_STANDBY -> DeviceViewModel.BannerAction.Show
                // READY and every other heating state, including null, give Dismiss.
                dev.state.heatingState == DeviceStatus.READY -> DeviceViewModel.BannerAction.Dismiss
                else -> DeviceViewModel.BannerAction.Dismiss
            }
            is Connected -> when {
                // Lock takes precedence over the brand icon. A null or blank logoUrl falls through
                // to PaxLogo.
                dev.paxDevice.isLocked == true -> DeviceViewModel.BannerAction.Open
                !logoUrl.isNullOrBlank() -> DeviceViewModel.BannerAction.BrandIcon(logoUrl)
                else -> DeviceViewModel.BannerAction.PaxLogo
            }
        }.exhaustive
    }
}
