/*
 * Keeps the application context, or the given context when that is null.
 */
package com.bugsnag.android.z2.d

import android.content.Context

internal class b(appContext: Context) : c() {
    private val b: Context = appContext.applicationContext ?: appContext

    fun a(): Context = b
}
