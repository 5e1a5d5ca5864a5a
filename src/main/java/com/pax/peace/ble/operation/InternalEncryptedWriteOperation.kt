/*
 * Builds an encrypted write to service five's internal write characteristic. A 2-byte CRC is
 * appended to the attribute byte plus value. That block is AES-CTR encrypted with the given key
 * and IV, and a packet header carrying the block length and the IV is put in front of it.
 */
package com.pax.peace.ble.operation

import com.pax.peace.INTERNAL_WRITE_CHARACTERISTIC
import com.pax.peace.ble.validation.BleService
import com.pax.peace.devices.PacketHeader
import com.pax.peace.encryption.AesCtrCipher
import com.pax.peace.models.BleAttribute
import com.pax.peace.util.toByteArrayOfSize

class InternalEncryptedWriteOperation(
        unEncryptedValue: ByteArray,
        initVector: ByteArray,
        key: ByteArray,
        attribute: BleAttribute
) : CharacteristicWriteOperation(
        BleService.PaxServiceFive.serviceUuid,
        INTERNAL_WRITE_CHARACTERISTIC,
        {
            /**
             * The payload is built in an immediately invoked lambda because it has to exist before
             * the superclass constructor runs.
             */
            val unEncDataWithAttr = byteArrayOf(attribute.valueToByte()) + unEncryptedValue
            /**
             * The CRC covers the attribute byte and value only, not the header.
             */
            val crcVal = Crc16Util.crc16(unEncDataWithAttr).toInt().toShort().toByteArrayOfSize(2)
            val encryptionBlock = unEncDataWithAttr + crcVal
            val encryptedVal = AesCtrCipher(key, initVector).transform(encryptionBlock)
            /**
             * The length counts the plaintext block including the CRC. For example, a 3-byte value
             * gives 1 + 3 + 2 = 6.
             */
            val noncePacket = PacketHeader(length = encryptionBlock.size, nonce = initVector).toBytes()
            /**
             * If encryption returns null, only the header is sent.
             */
            noncePacket + (encryptedVal?: byteArrayOf())
        }()
) {}
