package com.pax.app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * An extension function for [Animator] to allow for a code block to be executed when the animation has finished.
 */
inline fun Animator.addEndListener(crossinline onEnd: () -> Unit) {
    // Each call adds a listener that is never removed, so onEnd runs on every end of this
    // animator, including ends after cancel().
    addListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                onEnd.invoke()
            }
        }
    )
}

inline fun Animator.addStartListener(crossinline onStart: () -> Unit) {
    addListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                onStart.invoke()
            }
        }
    )
}
