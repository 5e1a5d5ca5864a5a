/*
 * Parcelable.Creator for ParcelableDevice: it reads a BluetoothDevice with the platform's
 * BluetoothDevice.CREATOR and wraps it, pairing with ParcelableDevice.writeToParcel.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

class ParcelableDeviceCreator private constructor() : Parcelable.Creator<ParcelableDevice> {

  override fun createFromParcel(source: Parcel): ParcelableDevice {
    val bluetoothDevice = BluetoothDevice.CREATOR.createFromParcel(source)
    return object : ParcelableDevice {
      override val device: BluetoothDevice
        get() = bluetoothDevice
    }
  }

  override fun newArray(size: Int): Array<ParcelableDevice?> {
    return arrayOfNulls(size)
  }

  /**
   * The only instance, since the constructor is private; ParcelableDevice.CREATOR points here.
   */
  companion object {
    val instance = ParcelableDeviceCreator()
  }
}
