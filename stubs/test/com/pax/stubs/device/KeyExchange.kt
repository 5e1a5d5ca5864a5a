package com.pax.stubs.device

import com.pax.peace.ble.command.KeyExchangeCommandCode
import com.pax.peace.ble.operation.Crc16Util
import com.pax.peace.devices.PacketHeader
import com.pax.peace.encryption.AesCtrCipher
import com.pax.peace.models.BleAttribute
import com.pax.peace.util.BinaryReader
import java.security.SecureRandom

/**
 * The device stand-in's side of the ERA Pro's key exchange (firmware 5 and later), one per
 * connection: it takes the key the app sends, answers with its peripheral id, takes the combined
 * ids (its own echoed, then the app's central id) and answers with the central id, which the app
 * acknowledges. From the key on, it opens the app's encrypted writes and seals its notifications
 * as the app reads them, with the app's own PacketHeader, AesCtrCipher and Crc16Util.
 */
internal class KeyExchange {
    private val random = SecureRandom()
    private val peripheralId = ByteArray(8).also { random.nextBytes(it) }
    private var key: ByteArray? = null

    /** A write `[attr][value]`; an encrypted one (header, then `[attr][value][crc]` in AES-CTR) opened. */
    fun open(bytes: ByteArray): ByteArray {
        val key = key ?: return bytes
        if (bytes.first() != BleAttribute.ENCRYPTED_PACKET.valueToByte()) return bytes
        val header = PacketHeader.parse(bytes)
        return AesCtrCipher(key, header.nonce).decrypt(bytes.copyOfRange(4 + header.nonce.size, bytes.size)).dropLast(2).toByteArray()
    }

    /** A notification `[attr][value]`, once a key is held sealed: a header with a fresh nonce, then `[attr][crc][value]` in AES-CTR. */
    fun seal(plain: ByteArray): ByteArray {
        val key = key ?: return plain
        val nonce = ByteArray(16).also { random.nextBytes(it) }
        val block = byteArrayOf(plain.first()) + BinaryReader.toBytes(Crc16Util.crc16(plain), 2) + plain.drop(1)
        return PacketHeader(length = block.size, nonce = nonce).toBytes() + AesCtrCipher(key, nonce).transform(block)
    }

    /** The device's answer to a KEY_EXCHANGE write `[code][data]`, if it makes one. */
    fun answer(value: ByteArray): ByteArray? = when (KeyExchangeCommandCode.fromValue(value.first().toInt())) {
        KeyExchangeCommandCode.KEY -> {
            key = value.copyOfRange(1, 17)
            byteArrayOf(KeyExchangeCommandCode.PERIPHERAL_ID.value.toByte()) + peripheralId
        }
        KeyExchangeCommandCode.COMBINED_ID -> value.takeIf { it.copyOfRange(1, 9).contentEquals(peripheralId) }
            ?.let { byteArrayOf(KeyExchangeCommandCode.CENTRAL_ID.value.toByte()) + it.copyOfRange(9, 17) }
        else -> null // the acknowledgement ends the exchange
    }
}
