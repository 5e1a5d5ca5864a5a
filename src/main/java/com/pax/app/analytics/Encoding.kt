/*
 * Base64-encodes byte arrays without line breaks, with empty arrays giving empty text, and chains
 * map puts that fall back on null or empty strings.
 */
package com.pax.app.analytics

import android.util.Base64

fun ByteArray.toBase64() = encodeBase64()

private fun ByteArray.encodeBase64() =
    if (isEmpty()) ""
    else Base64.encodeToString(this, Base64.NO_WRAP)


fun MutableMap<String, Any?>.putString(key: String, s: String?, ifNullOrEmpty: String): MutableMap<String, Any?> {
    put(key, if (s.isNullOrEmpty()) ifNullOrEmpty else s)
    return this
}
