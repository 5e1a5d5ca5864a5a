/*
 * Callback interface for scan, discovery, connection, property and key-exchange events. Every
 * method has a default, so implementers override only what they need; only onDeviceDisconnected
 * does more than nothing, forwarding to onDeviceLost unless overridden.
 */
package com.pax.peace

import android.bluetooth.BluetoothDevice
import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice

interface DeviceEventListener {
    fun onBluetoothDeviceFound(bluetoothDevice: BluetoothDevice) {}
    fun onDeviceLost(paxDevice: PAXDevice) {}
    fun onDeviceFound(paxDevice: PAXDevice, rssi: Int) {}
    fun onScanStateChanged(scanning: Boolean) {}
    fun onPropertyChanged(connectedDevice: ConnectedPaxDevice) {}

    fun onConnectionFailed(error: DeviceIdentityResult) {}

    fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {}

    /** By default reported through onDeviceLost, which implementers use for a lost device. */
    fun onDeviceDisconnected(paxDevice: PAXDevice) = onDeviceLost(paxDevice)

    fun onDeviceUpdated(paxDevice: PAXDevice) {}

    fun onKeyExchangeInitiated(isNewKey: Boolean) {}
}
