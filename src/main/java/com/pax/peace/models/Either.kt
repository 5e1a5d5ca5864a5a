package com.pax.peace.models

/**
 * Holds exactly one of two values. Both type parameters are covariant.
 */
sealed class Either<out A, out B> {
    data class Left<A, B>(val left: A) : Either<A, B>()
    data class Right<A, B>(val right: B) : Either<A, B>()
}
