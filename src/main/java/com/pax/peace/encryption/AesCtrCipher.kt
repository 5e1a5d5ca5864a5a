/*
 * Symmetric AES-CTR transform over a fixed key and iv, used as a byte-array Transformer.
 */
package com.pax.peace.encryption

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES in counter mode; the same operation encrypts and decrypts. */
class AesCtrCipher(private val key: ByteArray, private val iv: ByteArray) : Transformer<ByteArray> {

    override fun transform(input: ByteArray): ByteArray {
        // A fresh cipher per call, so every call restarts the counter at iv.
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(input)
    }

    fun decrypt(input: ByteArray): ByteArray = transform(input)
}
