/*
 * Exposes one read-only Int value for implementing types.
 */
package com.pax.peace.ble.validation

interface ValueSource {
  val value: Int
}
