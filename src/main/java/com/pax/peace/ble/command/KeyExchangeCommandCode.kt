/*
 * Codes 1 to 6 number the key-exchange steps and are sent as the first byte of each pairing
 * payload. fromValue maps an integer back, returning null for null or unknown input.
 */
package com.pax.peace.ble.command

import com.pax.peace.ble.validation.ValueSource

enum class KeyExchangeCommandCode(override val value: Int) : ValueSource {
    KEY(1),
    PERIPHERAL_ID(2),
    CENTRAL_ID(3),
    COMBINED_ID(4),
    COMBINED_ID_WITH_NONCE(5),
    ACKNOWLEDGE(6);

    companion object {
        fun fromValue(integer: Int?) : KeyExchangeCommandCode? =
                values().firstOrNull {
                    integer != null && it.value == integer
                }
    }
}
