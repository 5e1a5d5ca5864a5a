// Stand-in for the Anko library (org.jetbrains.anko:anko-commons), which no registry this build can use serves;
// only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

fun ViewGroup.childrenSequence(): Sequence<View> = (0 until childCount).asSequence().map { getChildAt(it) }

fun View.childrenRecursiveSequence(): Sequence<View> =
    if (this is ViewGroup) childrenSequence().flatMap { sequenceOf(it) + it.childrenRecursiveSequence() } else emptySequence()

inline fun ViewGroup.firstChildOrNull(predicate: (View) -> Boolean): View? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (predicate(child)) return child
    }
    return null
}
