/*
 * Receives raw GATT value bytes and reports whether it is ready.
 */
package com.pax.peace.ble

interface GattValueListener {
  fun isReady(): Boolean
  fun handleValue(bytes: ByteArray)
}
