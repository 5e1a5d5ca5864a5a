/*
 * Declares the encryption context store and its Room-backed implementation, which converts rows to
 * EncryptionContext values, creates contexts and moves keys and nonces forward. Every read and
 * write goes straight to the DAO on the calling thread.
 */
package com.pax.peace.encryption

import android.content.Context
import androidx.room.Room
import com.pax.peace.ble.validation.BleService
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID

interface EncryptionContextRepository {
    val all: List<EncryptionContext>
    /**
     * One array serves every service UUID derivation, so a given key always yields the same UUID.
     */
    val iv: ByteArray
    fun findByServiceUUID(uuid: UUID): EncryptionContext?
    fun findBySerialNumber(serialNumber: String): EncryptionContext?
    fun invalidateKey(serialNumber: String)
    fun incrementCentralNonce(nonce: ByteArray, serialNumber: String)
    fun setKey(key: ByteArray, serialNumber: String)
    fun setPeripheralId(peripheralId: ByteArray, serialNumber: String)
    fun save(context: EncryptionContext)
    fun delete(serialNumber: String)
    fun createContext(serialNumber: String): EncryptionContext
}

/**
 * Contexts live in the Room table encryptionContextData. A new context gets a random 16-byte key,
 * 8-byte central id and 16-byte central nonce; its advertised service UUID is the Five service
 * UUID encrypted with the key (AES-CTR, iv below).
 */
class EncryptionContextRepositoryImpl(context: Context) : EncryptionContextRepository {

    /**
     * Main-thread queries are allowed, so each call here may block the caller's thread.
     */
    private val dao = Room.databaseBuilder(context.applicationContext, EncryptionContextDatabase::class.java, "encryption_context")
        .allowMainThreadQueries()
        .build()
        .encryptionContextDao()

    private val random = SecureRandom()

    override val all: List<EncryptionContext>
        get() = dao.getAll().map { it.toContext() }

    override val iv: ByteArray = ByteArray(16)

    override fun findByServiceUUID(uuid: UUID) = dao.findByServiceUUID(uuid)?.toContext()

    override fun findBySerialNumber(serialNumber: String) = dao.findBySerialNumber(serialNumber)?.toContext()

    /**
     * Removes the whole row, exactly as delete does.
     */
    override fun invalidateKey(serialNumber: String) = dao.delete(serialNumber)

    /**
     * Works on the nonce passed in and keeps its length. With two bytes, 00 FF becomes 01 00; 00
     * 01 becomes the single byte 02, padded back to 00 02; FF FF becomes 01 00 00, which takeLast
     * wraps to 00 00.
     */
    override fun incrementCentralNonce(nonce: ByteArray, serialNumber: String) {
        val next = BigInteger(1, nonce).add(BigInteger.ONE).toByteArray().takeLast(nonce.size)
        dao.updateCentralNonce(ByteArray(nonce.size - next.size) + next.toByteArray(), serialNumber)
    }

    /**
     * Nothing happens without a stored context; otherwise the service UUID is recomputed so
     * lookups by UUID follow the new key.
     */
    override fun setKey(key: ByteArray, serialNumber: String) {
        findBySerialNumber(serialNumber)?.let { save(it.copy(key = key, encryptedServiceUUID = serviceUuidFor(key))) }
    }

    override fun setPeripheralId(peripheralId: ByteArray, serialNumber: String) = dao.updatePeripheralId(peripheralId, serialNumber)

    override fun save(context: EncryptionContext) = dao.insert(
        EncryptionContextData(context.serialNumber, context.key, context.peripheralId, context.peripheralNonce,
            context.centralId, context.centralNonce, context.encryptedServiceUUID)
    )

    override fun delete(serialNumber: String) = dao.delete(serialNumber)

    /**
     * Saved before it is returned, so a later findBySerialNumber sees it.
     */
    override fun createContext(serialNumber: String): EncryptionContext {
        val key = randomBytes(16)
        return EncryptionContext(serialNumber, key, randomBytes(8), randomBytes(16), null, null, serviceUuidFor(key))
            .also { save(it) }
    }

    private fun randomBytes(size: Int) = ByteArray(size).also { random.nextBytes(it) }

    /**
     * Lays the UUID out as 16 big-endian bytes, encrypts them and reads two longs back.
     */
    private fun serviceUuidFor(key: ByteArray): UUID {
        val plain = BleService.PaxServiceFive.serviceUuid
        val bytes = ByteBuffer.allocate(16).putLong(plain.mostSignificantBits).putLong(plain.leastSignificantBits).array()
        val encrypted = ByteBuffer.wrap(AesCtrCipher(key, iv).transform(bytes))
        return UUID(encrypted.long, encrypted.long)
    }

    /**
     * The two classes order the central and peripheral fields differently; this call follows
     * EncryptionContext's order.
     */
    private fun EncryptionContextData.toContext() =
        EncryptionContext(deviceSerialNumber, key, centralId, centralNonce, peripheralId, peripheralNonce, encryptedServiceUUID)
}
