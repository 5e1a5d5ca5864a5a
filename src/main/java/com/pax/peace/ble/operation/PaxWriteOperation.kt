/*
 * Encrypted write to service one's write characteristic. The attribute byte plus value goes
 * through padTo(16) and is then encrypted with a cipher derived from the peripheral serial number,
 * with a null IV.
 */
package com.pax.peace.ble.operation

import com.pax.peace.PAX_WRITE_CHARACTERISTIC
import com.pax.peace.ble.validation.BleService
import com.pax.peace.encryption.DerivedAesCipher
import com.pax.peace.models.BleAttribute
import com.pax.peace.util.padTo

class PaxWriteOperation(
        unEncryptedValue: ByteArray,
        paxAttribute: BleAttribute,
        peripheralSerialNumber: ByteArray
) : EncryptedWriteOperation(
        BleService.PaxServiceOne.serviceUuid,
        PAX_WRITE_CHARACTERISTIC,
        (byteArrayOf(paxAttribute.valueToByte()) + unEncryptedValue).padTo(16),
        DerivedAesCipher(peripheralSerialNumber, null)
)
