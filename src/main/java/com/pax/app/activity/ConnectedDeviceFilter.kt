package com.pax.app.activity

import com.pax.app.activity.vms.DeviceConnectionVM
import io.reactivex.rxjava3.functions.Function

/**
 * Keeps only connected devices in their original order; an empty list gives an empty list.
 */
object ConnectedDeviceFilter :
    Function<List<DeviceConnectionVM.DeviceInformation>, List<DeviceConnectionVM.DeviceInformation>> {

    override fun apply(t: List<DeviceConnectionVM.DeviceInformation>): List<DeviceConnectionVM.DeviceInformation> =
        t.filter { it.isConnected() }
}
