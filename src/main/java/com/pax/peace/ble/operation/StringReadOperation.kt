/*
 * Reads a Device Information Service characteristic chosen by type and passes its value, decoded
 * as a string starting at offset 0, to the callback.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGattCharacteristic
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicType

class StringReadOperation(characteristicType: CharacteristicType, private val onRead: (String) -> Unit) :
    CharacteristicReadOperation(BleService.DeviceInfoService.serviceUuid, characteristicType.uuid) {

    override fun onValueReceived(characteristic: BluetoothGattCharacteristic) {
        val stringValue = characteristic.getStringValue(0)
        onRead.invoke(stringValue)
    }
}
