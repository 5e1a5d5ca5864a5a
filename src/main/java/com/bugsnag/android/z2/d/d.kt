/*
 * Computes two values from b's context once at construction; a() returns field c and b() returns
 * field b.
 */
package com.bugsnag.android.z2.d

import com.bugsnag.android.x

internal class d(
    contextModule: b,
) : c() {
    private val b = x.c(contextModule.a())
    private val c = x.a(contextModule.a())

    fun a() = c

    fun b() = b
}
