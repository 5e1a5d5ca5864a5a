package com.bugsnag.android.z2.d

import com.bugsnag.android.g_2
import com.bugsnag.android.n2

/**
 * Keeps every lazy value created through a(initializer) so the background task can resolve them
 * all in advance.
 */
internal abstract class c {
    private val a = mutableListOf<Lazy<Any>>()

    // Resolves every registered lazy value on a background task; any failure is ignored.
    fun a(bgTaskService: g_2, taskType: n2) {
        try {
            bgTaskService.a(taskType, Runnable {
                for (lz in a) {
                    lz.value
                }
            }).get()
        } catch (exception: Throwable) {

        }
    }

    fun <T> a(initializer: () -> T): Lazy<T> {
        // Default lazy is synchronized, so the initializer runs once even if a caller races the
        // background task.
        val lz = lazy { initializer() } as Lazy<Any>
        a.add(lz)
        return lz as Lazy<T>
    }
}
