package com.pax.app.activity.vms

import com.pax.app.data.model.KnownDevice
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.colorTheme
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.devices.shellColor

/**
 * Returns a new KnownDevice. serialNumber and model always come from the connection; every
 * other field keeps this record's value when the connection gives null, or a blank name. The when
 * blocks cover all three connection types without else, so a new type fails to compile until
 * mapped; null branches fall back to the stored value.
 */
fun KnownDevice.updateWithPropertiesFrom(connectedPAXDevice: ConnectedPaxDevice): KnownDevice =
    KnownDevice(
        serialNumber = connectedPAXDevice.serialNumber,
        model = connectedPAXDevice.model,
        shellColor = connectedPAXDevice.shellColor ?: this.shellColor,
        firmwareVersion = when (connectedPAXDevice) {
            is InternalDeviceConnection -> connectedPAXDevice.paxDevice.advertisingInformation.firmwareVersion
            is DeviceSession -> connectedPAXDevice.firmwareVersion
            is Pax3DeviceImpl -> connectedPAXDevice.firmwareVersion
        } ?: this.firmwareVersion,
        rawTemperature = connectedPAXDevice.heaterSetPoint ?: this.rawTemperature,
        locked = connectedPAXDevice.isLocked ?: this.locked,
        brightness = connectedPAXDevice.brightness ?: this.brightness,
        selectedColor = connectedPAXDevice.colorTheme ?: this.selectedColor,
        peripheralBatteryLevel = connectedPAXDevice.battery ?: this.peripheralBatteryLevel,
        name = if (connectedPAXDevice.name.isNotBlank()) connectedPAXDevice.name else this.name,
        gameMode = when (connectedPAXDevice) {
            is DeviceSession -> connectedPAXDevice.gameMode
            is Pax3DeviceImpl -> connectedPAXDevice.gameMode
            is InternalDeviceConnection -> null
        } ?: this.gameMode,
        dynamicMode = (connectedPAXDevice as? Pax3DeviceImpl)?.dynamicMode ?: this.dynamicMode,
        hapticsAmplitude = when (connectedPAXDevice) {
            is InternalDeviceConnection -> connectedPAXDevice.hapticsAmplitude
            is Pax3DeviceImpl -> connectedPAXDevice.haptics?.masterAmplitude?.toInt()
            is DeviceSession -> null
        } ?: this.hapticsAmplitude,
        heatingState = (connectedPAXDevice as? Pax3DeviceImpl)?.heatingState ?: this.heatingState
    )
