/*
 * Wraps toBase64 as a function object from byte array to text.
 */
package com.pax.app.analytics

private object Base64EncodeFunction : (ByteArray) -> String {
    override fun invoke(it: ByteArray): String = it.toBase64()
}
