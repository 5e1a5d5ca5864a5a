/*
 * Function-style wrappers that build a Left or Right value from an argument.
 */
package com.pax.peace.models

fun <A> left(o: A): Either<A, Nothing> {
    return Either.Left(o)
}

fun <B> right(o: B): Either<Nothing, B> {
    return Either.Right(o)
}
