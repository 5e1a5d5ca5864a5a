/*
 * Sealed states of a DFU device flow: nothing yet, a device found with its rssi and selection
 * flag, a connected device, or a Bluetooth device paired with its model, shell color and firmware
 * details.
 */
package com.pax.app.activity.vms

import android.bluetooth.BluetoothDevice
import com.pax.app.data.model.VersionMapping
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor

sealed class DfuState {
    object Idle : DfuState()
    data class DeviceFound(
            val model: Model,
            val rssi: Int,
            val isSelected: Boolean
    ) : DfuState()
    data class DeviceConnected(
            val connectedDevice: ConnectedPaxDevice,
            val isSelected: Boolean
    ) : DfuState()
    data class DFUDeviceFound(
            val bluetoothDevice: BluetoothDevice,
            val model: Model,
            val shellColor: ShellColor,
            val firmwareDetails: VersionMapping.FirmwareDetails
    ) : DfuState()
}
