/*
 * One stored encryption context per device, keyed by serial number; the peripheral columns may be
 * null.
 */
package com.pax.peace.encryption

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * A plain class, so two rows compare by reference, not content.
 */
@Entity(tableName = "encryptionContextData")
class EncryptionContextData(
    @PrimaryKey val deviceSerialNumber: String,
    val key: ByteArray,
    @ColumnInfo(name = "peripheral_id") val peripheralId: ByteArray?,
    @ColumnInfo(name = "peripheral_nonce") val peripheralNonce: ByteArray?,
    @ColumnInfo(name = "central_id") val centralId: ByteArray,
    @ColumnInfo(name = "central_nonce") val centralNonce: ByteArray,
    val encryptedServiceUUID: UUID
)
