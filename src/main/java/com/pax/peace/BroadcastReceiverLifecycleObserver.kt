/*
 * Once added as an observer to a lifecycle, implementers get registerReceivers on each resume and
 * unregisterReceivers on each pause.
 */
package com.pax.peace

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface BroadcastReceiverLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerReceivers()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterReceivers()
}
