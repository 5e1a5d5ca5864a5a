package com.pax.app.extensions

/**
 * Shorthand for `lazy(LazyThreadSafetyMode.NONE, initializer)`. The initializer is not synchronized, so the
 * value should only be accessed from a single thread.
 */
fun <T> lazyNone(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)
