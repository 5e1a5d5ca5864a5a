/*
 * Reads the internal-service notification characteristic on service five and hands the returned
 * bytes to a listener as an attribute and its value. The inherited execute starts the read, and
 * onValueReceived splits the bytes that come back.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGattCharacteristic
import com.pax.peace.ble.AttributeReadListener
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.models.BleAttribute

class AttributeReadOperation(
        attributeToRead: BleAttribute,
        private val attributeListener: AttributeReadListener
) : CharacteristicReadOperation(BleService.PaxServiceFive.serviceUuid, CharacteristicId.INTERNAL_SERVICE_NOTIFICATION.readCharacteristicUUID) {

    override fun onValueReceived(characteristic: BluetoothGattCharacteristic) {
        val attrData: ByteArray = characteristic.value
        // The first byte is the attribute code and the remaining bytes are its value. When
        // fromValue returns null, the listener is not called.
        BleAttribute.fromValue(attrData.first().toInt())?.let { attr ->
            val valData = attrData.drop(1).toByteArray()
            attributeListener.onAttributeRead(attr, valData)
        }
    }
}
