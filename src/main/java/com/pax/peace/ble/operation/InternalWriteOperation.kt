/*
 * Plain write to service five's internal write characteristic. It sends the attribute byte
 * followed by the value, unencrypted.
 */
package com.pax.peace.ble.operation

import com.pax.peace.INTERNAL_WRITE_CHARACTERISTIC
import com.pax.peace.ble.validation.BleService
import com.pax.peace.models.BleAttribute

/**
 * Because this is a data class, equals compares unEncryptedValue by array reference, not by its
 * contents.
 */
data class InternalWriteOperation(val unEncryptedValue: ByteArray, val paxAttribute: BleAttribute) : CharacteristicWriteOperation(
        BleService.PaxServiceFive.serviceUuid,
        INTERNAL_WRITE_CHARACTERISTIC,
        (byteArrayOf(paxAttribute.valueToByte()) + unEncryptedValue)
) {
    /**
     * Only KEY_EXCHANGE writes report that they require key exchange.
     */
    override fun requiresKeyExchange(): Boolean  = paxAttribute == BleAttribute.KEY_EXCHANGE

    override fun describe(): String = "InternalWrite [attr: $paxAttribute, val: ${unEncryptedValue.joinToString("-")}]"
}
