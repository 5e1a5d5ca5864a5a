/*
 * A write that encrypts its payload with the given transformer at construction time. When
 * transform returns null, the plain value is sent instead.
 */
package com.pax.peace.ble.operation

import com.pax.peace.encryption.Transformer
import java.util.UUID

open class EncryptedWriteOperation constructor(
       serviceUUID: UUID,
       characteristicUUID: UUID,
       value: ByteArray,
       encryption: Transformer<ByteArray>
       ) : CharacteristicWriteOperation(serviceUUID, characteristicUUID, encryption.transform(value) ?: value) {

    override fun describe(): String {
        return "[val: " + value.joinToString("-") + "]"
    }

}
