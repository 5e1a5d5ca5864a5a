/*
 * Holds one value of either of two types. The left() and right() extensions wrap any receiver as
 * that side.
 */
package com.pax.peace.models

sealed class Either<out A, out B> {
    data class Left<A, B>(val left: A) : Either<A, B>()
    data class Right<A, B>(val right: B) : Either<A, B>()
}

fun <A> A.left(): Either<A, Nothing> = Either.Left(this)

fun <B> B.right(): Either<Nothing, B> = Either.Right(this)
