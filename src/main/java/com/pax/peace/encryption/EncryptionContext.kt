/*
 * Per-device key, ids, nonces and advertised service UUID; both peripheral fields may be null.
 */
package com.pax.peace.encryption

import java.util.UUID

data class EncryptionContext(
    val serialNumber: String,
    val key: ByteArray,
    val centralId: ByteArray,
    val centralNonce: ByteArray,
    val peripheralId: ByteArray?,
    val peripheralNonce: ByteArray?,
    val encryptedServiceUUID: UUID
)
