/*
 * Interface exposing one BluetoothGatt connection object through its gatt property.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt

interface GattHandle {
  val gatt: BluetoothGatt
}
