/*
 * Decodes an attribute packet held by a characteristic object. The first byte selects the
 * attribute. A plain attribute goes straight to the listener with the remaining bytes as its
 * value. An ENCRYPTED_PACKET is instead parsed as header, nonce and AES-CTR ciphertext, decrypted
 * with the key, and the attribute inside it is reported.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.pax.peace.ble.AttributeReadListener
import com.pax.peace.devices.PacketHeader
import com.pax.peace.encryption.AesCtrCipher
import com.pax.peace.models.BleAttribute

class EncryptedPacketReadOperation(
        private val encryptionKey: ByteArray?,
        private val attributeListener: AttributeReadListener,
        private val onPacketHeaderReadListener: (PacketHeader) -> Unit,
        private val characteristic: BluetoothGattCharacteristic
) : GattOperation() {
    override fun execute(gatt: BluetoothGatt): Boolean {
        val attrData = characteristic.value
        BleAttribute.fromValue(attrData.first().toInt())?.let { attr ->
            val valData = attrData.drop(1).toByteArray()
            if (attr == BleAttribute.ENCRYPTED_PACKET) {
                // The header is parsed from the whole value, including the leading attribute byte.
                val packetHeader = PacketHeader.parse(attrData)
                onPacketHeaderReadListener.invoke(packetHeader)
                val encrypted = attrData.drop(4 + packetHeader.nonce.size).toByteArray()
                val decipher: AesCtrCipher = encryptionKey?.let { AesCtrCipher(it, packetHeader.nonce)
                } ?: return false
                val decrypted = decipher.transform(encrypted)
                BleAttribute.fromValue(decrypted?.first()?.toInt())?.let { decryptedAttr ->
                    attributeListener.onAttributeRead(decryptedAttr, decrypted?.drop(1)?.drop(2)?.toByteArray()?: byteArrayOf())
                }
            } else {
                attributeListener.onAttributeRead(attr, valData )
            }
        }
        // Returns true whenever it gets this far, even when the attribute code is unknown and
        // nothing was reported.
        return true
    }
}
