package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedPax3
import com.pax.app.activity.vms.DeviceViewModel.NotificationItem
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent
import com.pax.peace.models.ChargeStatus
import com.pax.app.widgets.drawer.state.HeaderViewModel
import io.reactivex.rxjava3.functions.Function3

internal object DeviceInfoCombiner : Function3<Connected, ViewEvent, List<NotificationItem>, HeaderViewModel> {

    override fun apply(
        t1: Connected,
        t2: ViewEvent,
        t3: List<NotificationItem>
    ): HeaderViewModel {
        return buildDeviceInfo(t1, t2, t3)
    }

    private fun buildDeviceInfo(
        device: Connected,
        event: ViewEvent,
        notifications: List<NotificationItem>
    ): HeaderViewModel {
        // Null battery, charging and lock values default to 0 or false. lowSoc can be true only
        // for ConnectedPax3, and isUpdateAvailable is true whenever any notification is present.
        return HeaderViewModel(
            title = device.paxDevice.name,
            batteryLevel = device.paxDevice.battery ?: 0,
            isCharging = device.paxDevice.chargeStatus == ChargeStatus.CHARGING,
            isLocked = device.paxDevice.isLocked ?: false,
            isLowSoc = (device is ConnectedPax3 && device.state.inLowSoc == true),
            notifications = notifications.isNotEmpty(),
            deviceSerialNumber = device.paxDevice.getSerialNumber()
        )
    }
}
