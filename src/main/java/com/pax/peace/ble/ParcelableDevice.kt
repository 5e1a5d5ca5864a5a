/*
 * Makes a BluetoothDevice Parcelable by delegating describeContents and writeToParcel to it;
 * CREATOR reads back through ParcelableDeviceCreator using the same layout.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

interface ParcelableDevice : Parcelable {
  val device: BluetoothDevice

  override fun describeContents(): Int = device.describeContents()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    device.writeToParcel(dest, flags)
  }

  companion object {
    @JvmField
    val CREATOR = ParcelableDeviceCreator.instance
  }
}
