/*
 * Ties receiver registration to the lifecycle: annotated callbacks register on ON_RESUME and
 * unregister on ON_PAUSE.
 */
package com.pax.peace

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface LifecycleReceiver: LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerReceivers()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterReceivers()
}
