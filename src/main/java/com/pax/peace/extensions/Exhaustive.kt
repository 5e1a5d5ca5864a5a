package com.pax.peace.extensions

/** Makes a `when` an expression, so the compiler requires every case. */
val <T> T.exhaustive: T
    get() = this
