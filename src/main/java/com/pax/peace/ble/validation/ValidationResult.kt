package com.pax.peace.ble.validation

/**
 * Invalid carries the error and Valid the result, and Nothing lets each case fit any other type
 * argument.
 */
sealed class ValidationResult<out E, out A> {
  // Reads the held value of either case twice on construction; the results are unused.
  init {
    when (this) {
      is Valid -> a
      is Invalid -> e
    }
    when (this) {
      is Valid -> a
      is Invalid -> e
    }
  }

  data class Invalid<out E>(val e: E) : ValidationResult<E, Nothing>()
  data class Valid<out A>(val a: A) : ValidationResult<Nothing, A>()
}
