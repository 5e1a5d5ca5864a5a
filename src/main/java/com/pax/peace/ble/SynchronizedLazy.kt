/*
 * Thread-safe lazy holder: get() runs creator once, caches the result, then drops creator.
 */
package com.pax.peace.ble

open class SynchronizedLazy<out T : Any>(creator: () -> T) {
  private var initializer: (() -> T)? = creator
  @Volatile private var value: T? = null

  fun get(): T =
      value ?: synchronized(this) {
        value ?: initializer!!().also {
          value = it
          initializer = null
        }
      }
}
