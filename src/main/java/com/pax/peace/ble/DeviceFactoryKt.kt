/*
 * Wraps a BluetoothDevice as a ParcelableDevice exposing that same device.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothDevice

fun create(
  device: BluetoothDevice
): ParcelableDevice {
  return object : ParcelableDevice {
    override val device: BluetoothDevice = device
  }
}
