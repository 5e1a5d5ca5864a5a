package com.pax.app.extensions

/**
 * Shorthand for `lazy(LazyThreadSafetyMode.NONE, initializer)`. The initializer is not synchronized, so the
 * value should only be accessed from a single thread.
 */
fun <T> lazyNone(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

/** lazyNone under the names some screens call it by. */
object LazyExtensions {
    fun <T> lazyNone(initializer: () -> T) = com.pax.app.extensions.lazyNone(initializer)
}

fun <T> lazyInit(initializer: () -> T) = lazyNone(initializer)
