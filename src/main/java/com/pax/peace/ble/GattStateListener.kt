/*
 * Callback told when a GATT connection moves to a new ConnectionState.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt
import com.pax.peace.ble.validation.ConnectionState

interface GattStateListener {
  fun onConnectionStateChange(gatt: BluetoothGatt, connectionState: ConnectionState)
}
