package com.pax.peace.devices

import android.bluetooth.BluetoothDevice
import com.pax.peace.models.Model

fun PAXDevice.getSerialNumber(): String = serialNumber

fun PAXDevice.getModel(): Model = model

fun PAXDevice.getBluetoothDevice(): BluetoothDevice = bluetoothDevice

fun ConnectedPaxDevice.isInLowSoc(): Boolean = inLowSoc

/** Only a PAX3 drops the link between sessions; the other models keep it. */
fun ConnectedPaxDevice.hasPersistentConnection(): Boolean = this !is Pax3DeviceImpl
