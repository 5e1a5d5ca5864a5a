/*
 * Wraps a value as Valid or Invalid, typed as ValidationResult<E, A>.
 */
package com.pax.peace.ble.validation

fun <E, A> invalid(e: E): ValidationResult<E, A> {
  return ValidationResult.Invalid(e)
}

fun <E, A> valid(a: A): ValidationResult<E, A> {
  return ValidationResult.Valid(a)
}
