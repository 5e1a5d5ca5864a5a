/*
 * Transforms a value, returning null when no result can be produced.
 */
package com.pax.peace.encryption

interface Transformer<T> {
    fun transform(input: T): T?
}
