/*
 * Read-only shortcuts on PAXDevice. The model comes from advertising data for PAX3 devices and is
 * fixed for Era and internal ones, while serial numbers come from the advertising information.
 */
package com.pax.peace.devices

import android.bluetooth.BluetoothDevice
import com.pax.peace.models.Model

val PAXDevice.bluetoothDevice: BluetoothDevice get() = bluetoothDeviceWrapper.device

val PAXDevice.model: Model
    get() = when (this) {
        is PAXDevice.PAX3Device ->  this.advertisingInformation.model
        is PAXDevice.EraDevice -> Model.ERA
        is PAXDevice.InternalDevice -> Model.INTERNAL
    }

val PAXDevice.serialNumber : String get() = advertisingInformation.serialNumber

val PAXDevice.serialNumberBytes: ByteArray get() = advertisingInformation.serialNumberBytes
