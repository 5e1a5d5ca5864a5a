/*
 * Adapts a lambda into a GattStateListener; each onConnectionStateChange call forwards its gatt
 * and connectionState arguments to that lambda unchanged.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt
import com.pax.peace.ble.validation.ConnectionState

fun create(onStateChange: (gatt: BluetoothGatt, connectionState: ConnectionState) -> Unit): GattStateListener {
  return object : GattStateListener {
    override fun onConnectionStateChange(gatt: BluetoothGatt, connectionState: ConnectionState) {
      onStateChange(gatt, connectionState)
    }
  }
}
