/*
 * Room access to encryption contexts, one row per device serial number, which the repository
 * reads, adds and updates.
 */
package com.pax.peace.encryption

import androidx.room.Dao
import java.util.UUID

@Dao
interface EncryptionContextDao {
    fun insert(encryptionContext: EncryptionContextData)

    /**
     * Each update writes one column of the row matching the serial number.
     */
    fun updatePeripheralNonce(peripheralNonce: ByteArray, deviceSerialNumber: String)

    fun updateCentralNonce(centralNonce: ByteArray, deviceSerialNumber: String)

    fun updatePeripheralId(peripheralId: ByteArray, deviceSerialNumber: String)

    fun delete(deviceSerialNumber: String)

    fun findBySerialNumber(deviceSerialNumber: String): EncryptionContextData?

    fun findByServiceUUID(encryptedServiceUUID: UUID): EncryptionContextData?

    fun getAll(): List<EncryptionContextData>
}
