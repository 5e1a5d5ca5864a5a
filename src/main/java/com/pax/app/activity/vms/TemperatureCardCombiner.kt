/*
 * Builds the temperature detail state from the user's record and a connected device. The device's
 * heater set point is converted to a Temperature for the device's model, in the user's chosen
 * unit.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.Temperature
import com.pax.app.extensions.toTemperature
import com.pax.app.widgets.drawer.state.TemperatureDetailsViewModel
import com.pax.peace.devices.model
import io.reactivex.rxjava3.functions.Function3

internal object TemperatureCardCombiner : Function3<UserRecord, Connected, ViewEvent, TemperatureDetailsViewModel> {

    override fun apply(t1: UserRecord, t2: Connected, t3: ViewEvent): TemperatureDetailsViewModel {
        return createTemperatureItem(t1, t2, t3)
    }

    private fun createTemperatureItem(
        user: UserRecord,
        device: Connected,
        event: ViewEvent
    ): TemperatureDetailsViewModel {
        val currentTemperature: Temperature? = device.paxDevice
            .heaterSetPoint
            ?.toTemperature(device.paxDevice.model, user.temperatureUnit)
        // When no temperature results, isMissing is true and temperature is zero in the user's
        // unit, so the temperature field is never null.
        return TemperatureDetailsViewModel(
            isMissing = currentTemperature == null,
            temperature = currentTemperature ?: user.temperatureUnit.createTemperature(0)
        )
    }
}
