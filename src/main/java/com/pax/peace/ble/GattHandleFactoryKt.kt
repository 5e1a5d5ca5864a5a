/*
 * Wraps a BluetoothGatt into a GattHandle whose gatt returns it.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt

fun create(gatt: BluetoothGatt): GattHandle {
  return object : GattHandle {
    override val gatt: BluetoothGatt = gatt
  }
}
