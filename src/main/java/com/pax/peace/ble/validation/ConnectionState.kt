/*
 * Maps integer connection codes to ConnectionState constants; fromValue scans the constants in
 * order and returns null for an unmatched code.
 */
package com.pax.peace.ble.validation

enum class ConnectionState(val value: Int) {
    STATE_DISCONNECTED(0),
    STATE_CONNECTING(1),
    STATE_CONNECTED(2),
    STATE_DISCONNECTING(3);

    companion object {
        fun fromValue(value: Int): ConnectionState? {
            values().forEach {
                if (it.value == value) return it
            }

            return null
        }
    }
}
