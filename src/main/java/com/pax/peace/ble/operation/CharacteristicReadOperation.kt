/*
 * Base read operation. execute finds a characteristic by its service and characteristic UUIDs on a
 * connected GATT and starts a read. onValueReceived is an empty hook that subclasses override to
 * decode the value.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import java.util.UUID

open class CharacteristicReadOperation constructor(private val serviceUUID: UUID, private val characteristicUUID: UUID) : GattOperation() {
    private val tag: String = CharacteristicReadOperation::class.java.simpleName

    override fun execute(gatt: BluetoothGatt): Boolean {
        // A missing service, a missing characteristic and a read the stack refuses all end up as
        // false, so the one log line covers all three cases.
        val success = gatt.getService(serviceUUID)
            ?.getCharacteristic(characteristicUUID)
            ?.let {
                gatt.readCharacteristic(it)
            }
            ?: false


        if (success) {
            return true
        } else {
            Log.e(tag, "There was a problem reading bluetooth characteristic [service: $serviceUUID, characteristic: $characteristicUUID]")
            return false
        }
    }

    open fun onValueReceived(characteristic: BluetoothGattCharacteristic) { }
}
