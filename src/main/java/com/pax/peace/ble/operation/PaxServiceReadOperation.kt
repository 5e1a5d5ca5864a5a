/*
 * Reads service one's notification characteristic, whose value carries an IV and a ciphertext
 * block. The block is decrypted with a cipher derived from the peripheral serial number. The first
 * decrypted byte is reported as the attribute and the remaining bytes as its value.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGattCharacteristic
import com.pax.peace.ble.AttributeReadListener
import com.pax.peace.ble.validation.BleService
import com.pax.peace.ble.validation.CharacteristicId
import com.pax.peace.encryption.DerivedAesCipher
import com.pax.peace.encryption.Transformer
import com.pax.peace.models.BleAttribute

class PaxServiceReadOperation(
        private val peripheralSerialNumber:ByteArray,
        private val attributeReadListener: AttributeReadListener
) : CharacteristicReadOperation(BleService.PaxServiceOne.serviceUuid, CharacteristicId.PAX_SERVICE_NOTIFICATION.readCharacteristicUUID) {

    override fun onValueReceived(characteristic: BluetoothGattCharacteristic) {
        // The IV is the first 16 bytes and the ciphertext is the last 16. In a 32-byte value they
        // do not overlap, while a shorter value makes them share bytes.
        val iv = characteristic.value?.take(16)?.toByteArray()
        val decrypter: Transformer<ByteArray> = DerivedAesCipher(peripheralSerialNumber, iv)

        val decrypted: ByteArray? = decrypter.transform(characteristic.value.takeLast(16).toByteArray())
        // Nothing is reported when decryption returns null or the attribute code is unknown.
        decrypted?.let {
            BleAttribute.fromValue(decrypted.first().toInt())?.let { attr ->
                val valData = decrypted.drop(1).toByteArray()
                attributeReadListener.onAttributeRead(attr, valData)
            }
        }

    }
}
