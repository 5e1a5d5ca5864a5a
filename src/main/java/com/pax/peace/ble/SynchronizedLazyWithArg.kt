/*
 * Lazy holder whose creator takes an argument; only the first get call's argument builds the
 * value.
 */
package com.pax.peace.ble

open class SynchronizedLazyWithArg<out T : Any, in A>(creator: (A) -> T) {
  private var initializer: ((A) -> T)? = creator
  @Volatile private var value: T? = null

  fun get(arg: A): T =
      value ?: synchronized(this) {
        value ?: initializer!!(arg).also {
          value = it
          initializer = null
        }
      }
}
