/*
 * Maps the device's charge number to an enum; unknown values, and empty bytes in fromBytes, give
 * null.
 */
package com.pax.peace.models

enum class ChargeStatus(val value: Int) {
    NOT_CHARGING(0),
    CHARGING(1),
    CHARGED(2);

    companion object {
        fun fromValue(integer: Int?) = values().firstOrNull { it.value == integer }

        fun fromBytes(bytes: ByteArray) = fromValue(bytes.firstOrNull()?.toInt())
    }
}
