package com.pax.peace.encryption

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES with a key derived from the device serial number (the serial bytes repeated to 16 bytes).
 * Without an iv one block is encrypted (ECB, used for writes); with the iv that came with a
 * notification the block is decrypted in OFB mode.
 */
class DerivedAesCipher(serialNumberBytes: ByteArray, private val iv: ByteArray?) : Transformer<ByteArray> {

    private val key = SecretKeySpec(ByteArray(16) { serialNumberBytes[it % serialNumberBytes.size] }, "AES")

    override fun transform(input: ByteArray): ByteArray? = try {
        if (iv == null) {
            Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(input)
        } else {
            Cipher.getInstance("AES/OFB/NoPadding").apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(this@DerivedAesCipher.iv)) }.doFinal(input)
        }
    } catch (e: Exception) {
        null
    }
}
