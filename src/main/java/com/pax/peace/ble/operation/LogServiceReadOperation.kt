/*
 * Reads the log-service notification characteristic on service two and forwards the raw value to
 * the log listener without any decryption. When the value or the listener is null, nothing
 * happens.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGattCharacteristic
import com.pax.peace.ble.GattValueListener
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId

class LogServiceReadOperation(
    private val logListener: GattValueListener?
) : CharacteristicReadOperation(BleService.PaxServiceTwo.serviceUuid, CharacteristicId.LOG_SERVICE_NOTIFICATION.readCharacteristicUUID) {

    override fun onValueReceived(characteristic: BluetoothGattCharacteristic) {
        characteristic.value?.let {
            logListener?.handleValue(it)
        }
    }
}
