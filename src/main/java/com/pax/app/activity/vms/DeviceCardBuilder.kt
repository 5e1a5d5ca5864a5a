package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedEra
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedEraPro
import com.pax.app.activity.vms.DeviceViewModel.DeviceState.Connected.ConnectedPax3
import com.pax.app.activity.vms.DeviceViewModel.ViewEvent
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
                val hapticsVal = (deviceInfo.state.haptics?.masterAmplitude?.toInt() ?: 0) * 100 / 128
                DeviceState.PAX3(
                    brightness = deviceInfo.state.brightness ?: 0,
                    haptics = hapticsVal,
                    gameMode = deviceInfo.state.gameMode,
                    colorMode = deviceInfo.state.colorTheme,
                    firmwareVersion = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    serialNumber = deviceInfo.state.getSerialNumber()
                )
            }

            is ConnectedEra -> {
                DeviceState.Era(
                    brightness = deviceInfo.state.brightness ?: 0,
                    gameMode = deviceInfo.state.gameMode,
                    colorMode = deviceInfo.state.colorTheme,
                    firmwareVersion = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    serialNumber = deviceInfo.state.getSerialNumber()
                )
            }

            is ConnectedEraPro -> {
                // Null haptics becomes level 0 here, with no rescaling, unlike the Pax3 branch.
                DeviceState.Internal(
                    brightness = deviceInfo.state.brightness ?: 0,
                    haptics = deviceInfo.state.hapticsAmplitude ?: 0,
                    firmwareVersion = deviceInfo.state.firmwareVersion?.toString() ?: "",
                    serialNumber = deviceInfo.state.getSerialNumber()
                )
            }
        }
    }
}
