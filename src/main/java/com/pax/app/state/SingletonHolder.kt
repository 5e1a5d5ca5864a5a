package com.pax.app.state

/** Creates a single instance from the first argument passed in, using double-checked locking. */
open class SingletonHolder<T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    /**
     * Volatile so the unlocked first read sees a fully built instance.
     */
    @Volatile
    private var value: T? = null

    fun getInstance(arg: A): T = value ?: synchronized(this) {
            // Checked again under the lock. Later arguments are ignored, and creator is cleared
            // after the first build.
            value ?: creator!!(arg).also {
                value = it
                creator = null
            }
        }
}
