/*
 * Asks the system BluetoothManager for a device's GATT connection state and maps it to
 * ConnectionState, falling back to disconnected when the value maps to none; also defines an
 * exhaustive marker for this package.
 */
package com.pax.peace.utils

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.pax.peace.ble.validation.ConnectionState
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.bluetoothDevice

fun getConnectionState(paxDevice: PAXDevice, context: Context): ConnectionState {
    val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return ConnectionState.fromValue(manager.getConnectionState(paxDevice.bluetoothDevice, BluetoothProfile.GATT))
        ?: ConnectionState.STATE_DISCONNECTED
}

val <T> T.exhaustive: T
    get() = this
