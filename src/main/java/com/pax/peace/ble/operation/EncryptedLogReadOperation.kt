/*
 * Processes a log value already held by a characteristic object and reads nothing through the gatt
 * argument. When the listener reports ready, the value is parsed as a packet header followed by
 * AES-CTR ciphertext. The header is reported through a callback and the decrypted bytes go to the
 * listener. Otherwise the raw bytes are forwarded unchanged.
 */
package com.pax.peace.ble.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.pax.peace.ble.GattValueListener
import com.pax.peace.devices.PacketHeader
import com.pax.peace.encryption.AesCtrCipher
import java.nio.BufferUnderflowException

class EncryptedLogReadOperation(
        private val logListener: GattValueListener?,
        private val characteristic: BluetoothGattCharacteristic,
        private val encryptionKey: ByteArray?,
        private val onPacketHeaderReadListener: (PacketHeader) -> Unit
) : GattOperation() {
    override fun execute(gatt: BluetoothGatt): Boolean {
        val attrData = characteristic.value
        logListener?.let {
            if(it.isReady()) {
                try {
                    val packetHeader = PacketHeader.parse(attrData)
                    onPacketHeaderReadListener.invoke(packetHeader)
                    // The ciphertext starts after the first 4 bytes plus the nonce. For example, a
                    // 16-byte nonce puts it at offset 20.
                    val encrypted = attrData.drop(4 + packetHeader.nonce.size).toByteArray()
                    // Inside this let, it is the key. In the enclosing block, it is the listener.
                    val decipher: AesCtrCipher = encryptionKey?.let {
                        AesCtrCipher(it, packetHeader.nonce)
                    } ?: return false
                    // A missing key or a null decryption returns false without calling the
                    // listener, even though the header callback has already run.
                    val decrypted = decipher.transform(encrypted) ?: return false
                    it.handleValue(decrypted)
                }catch(e: BufferUnderflowException){
                    Log.e(this::class.java.simpleName, "Encountered issue processing encrypted logs: $e")
                    return false
                }
            }else{
                it.handleValue(attrData)
            }
        }

        // Also returns true when logListener is null, in which case nothing is done.
        return true
    }
}
