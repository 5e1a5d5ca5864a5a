/*
 * Rx mapping function that keeps, in their original order, only device entries whose isConnected
 * is true, and may return an empty list.
 */
package com.pax.app.activity

import com.pax.app.activity.vms.DeviceConnectionViewModel
import io.reactivex.rxjava3.functions.Function

object ConnectedDeviceFilter :
    Function<List<DeviceConnectionViewModel.DeviceInformation>, List<DeviceConnectionViewModel.DeviceInformation>> {

    override fun apply(t: List<DeviceConnectionViewModel.DeviceInformation>): List<DeviceConnectionViewModel.DeviceInformation> =
        t.filter { it.isConnected }
}
