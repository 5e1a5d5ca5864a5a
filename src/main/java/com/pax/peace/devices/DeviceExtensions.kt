/*
 * Extension properties that read state specific to each subtype off a ConnectedPaxDevice, using
 * exhaustive matches over its sealed subtypes, or that pass through its GATT link.
 */
package com.pax.peace.devices

import android.bluetooth.BluetoothGatt
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

val ConnectedPaxDevice.bluetoothGatt: BluetoothGatt
    get() = this.connection.gatt

/**
 * Inside each branch the smart-cast subtype's own colorTheme member is read, because members take
 * precedence over this extension.
 */
val ConnectedPaxDevice.colorTheme: ColorScheme?
    get() = when (this) {
        is Pax3DeviceImpl ->  this.colorTheme
        is DeviceSession ->  this.colorTheme
        is InternalDeviceConnection ->  this.colorTheme
    }

/**
 * Only Pax3DeviceImpl can report a low state of charge; every other subtype gives false.
 */
val ConnectedPaxDevice.inLowSoc: Boolean
    get() = (this as? Pax3DeviceImpl)?.inLowSoc ?: false

val ConnectedPaxDevice.model: Model
    get() = when (this) {
        is Pax3DeviceImpl -> this.device.model
        is InternalDeviceConnection -> Model.INTERNAL
        is DeviceSession -> Model.ERA
    }

val ConnectedPaxDevice.shellColor: ShellColor?
    get() = when (this) {
        is Pax3DeviceImpl -> this.shellColor
        is InternalDeviceConnection -> this.shellColor
        is DeviceSession -> this.shellColor
    }
