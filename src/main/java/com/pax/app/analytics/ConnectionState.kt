/*
 * Pairs each connection state with a fixed integer code, 0 or 2.
 */
package com.pax.app.analytics

private enum class ConnectionState (val value: Int) {
    DISCONNECTED(0),
    CONNECTED(2)
}
