/*
 * Enables notifications for one characteristic in two steps. First setCharacteristicNotification
 * turns on local delivery, then the enable value is written to the characteristic's descriptor.
 * execute returns true only if both steps are accepted.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.util.Log
import com.pax.peace.descriptorUuid
import java.util.UUID

class SetNotificationOperation constructor(
        private val serviceUUID: UUID,
        private val characteristicUUID: UUID,
        private val descriptorUUID: UUID = descriptorUuid
) : GattOperation() {

    private val tag: String = SetNotificationOperation::class.java.simpleName

    override fun execute(gatt: BluetoothGatt): Boolean {
        val characteristic = gatt.getService(serviceUUID)
            ?.getCharacteristic(characteristicUUID)
            ?.takeIf {
                // takeIf turns a refused setCharacteristicNotification into null, so that case is
                // logged the same way as a missing service or characteristic.
                gatt.setCharacteristicNotification(it, true)
            }

        if (characteristic == null) {
            Log.e(tag, "There was a problem setting bluetooth notification [service: $serviceUUID, characteristic: $characteristicUUID]")
            return false
        }

        // A missing descriptor or a refused writeDescriptor returns false, while local
        // notification delivery stays enabled.
        val success = characteristic.getDescriptor(descriptorUUID)
            ?.apply {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            }
            ?.let {
                gatt.writeDescriptor(it)
            }
            ?: false


        if (success) {
            return true
        } else {
            Log.e(tag, "There was a problem writing bluetooth descriptor [service: $serviceUUID, characteristic: $characteristicUUID, descriptor: $descriptorUUID]")
            return false
        }
    }

}
