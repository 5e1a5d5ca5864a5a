/*
 * Builds one value at construction from module b's context, configuration and connectivity; a()
 * returns it.
 */
package com.bugsnag.android.z2.d

import com.bugsnag.android.s
import com.bugsnag.android.t

internal class a(
    contextModule: b,
    configuration: s,
    connectivity: t,
) : c() {
    private val b = com.bugsnag.android.z2.b.a(contextModule.a(), configuration, connectivity)

    fun a() = b
}
