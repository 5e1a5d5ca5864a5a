package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedEra
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedEraPro
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedPax3
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent
import com.pax.app.extensions.scaleIntToRange
import com.pax.app.widgets.drawer.state.DeviceState
import io.reactivex.rxjava3.functions.BiFunction

internal object DeviceCardBuilder : BiFunction<Connected, ViewEvent, DeviceState> {

    override fun apply(t1: Connected, t2: ViewEvent): DeviceState {
        return createDeviceCard(t1, t2)
    }

    /**
     * Because this when is a returned expression, it must cover every Connected subtype. A new
     * subtype needs its own branch here.
     */
    private fun createDeviceCard(deviceInfo: Connected, event: ViewEvent): DeviceState {
        return when (deviceInfo) {
            is ConnectedPax3 -> {
                // Amplitude arrives on a 0..128 scale and is mapped onto 0..100. A missing
                // amplitude is passed in as 0.
                val hapticsVal = scaleIntToRange(
                    value = deviceInfo.state.haptics?.masterAmplitude?.toInt() ?: 0,
                    fromRange = 0..128,
                    toRange = 0..100
                )
                DeviceState.Pax3State(
                    brightness = deviceInfo.state.brightness ?: 0,
                    haptics = hapticsVal,
                    animation = deviceInfo.state.animationType,
                    color = deviceInfo.state.colorScheme,
                    firmwareVersion = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    serialNumber = deviceInfo.state.serialNumber
                )
            }

            is ConnectedEra -> {
                DeviceState.EraState(
                    brightness = deviceInfo.state.brightness ?: 0,
                    selectedMode = deviceInfo.state.gameMode,
                    selectedColor = deviceInfo.state.colorMode,
                    firmwareVersion = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    serialNumber = deviceInfo.state.serialNumber
                )
            }

            is ConnectedEraPro -> {
                // Null haptics becomes level 0 here, with no rescaling, unlike the Pax3 branch.
                DeviceState.InternalState(
                    brightness = deviceInfo.state.brightness ?: 0,
                    currentLevel = deviceInfo.state.haptics ?: 0,
                    serialNumber = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    versionNumber = deviceInfo.state.serialNumber
                )
            }
        }
    }
}
