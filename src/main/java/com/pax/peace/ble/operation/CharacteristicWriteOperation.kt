/*
 * Base write operation. execute finds the characteristic by its service and characteristic UUIDs,
 * loads the stored bytes into it with the default write type, and asks the GATT to write it.
 * Subclasses build the payload in their constructor and can override describe to add detail to the
 * failure log.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import java.util.UUID

open class CharacteristicWriteOperation constructor(private val serviceUUID: UUID, private val characteristicUUID: UUID, val value: ByteArray) : GattOperation() {
    private val tag: String = CharacteristicWriteOperation::class.java.simpleName

    override fun execute(gatt: BluetoothGatt): Boolean {
        val success = gatt.getService(serviceUUID)
            ?.getCharacteristic(characteristicUUID)
            ?.apply {
                // The qualifier selects the operation's payload, because a bare value inside apply
                // refers to the characteristic's own field. Both value and write type must be set
                // before writeCharacteristic sends the characteristic.
                value = this@CharacteristicWriteOperation.value
                writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            }
            ?.let {
                gatt.writeCharacteristic(it)
            }
            ?: false


        if (success) {
            return true
        } else {
            Log.e(tag, "There was a problem writing bluetooth characteristic [gatt: ${gatt.hashCode()}, service: $serviceUUID, characteristic: $characteristicUUID] ${describe()}")
            return false
        }
    }

    /**
     * Empty by default, so the log line ends with nothing extra unless a subclass overrides
     * describe.
     */
    open fun describe(): String = ""
}
