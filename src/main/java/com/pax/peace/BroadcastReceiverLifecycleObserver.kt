package com.pax.peace

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

/**
 * Receivers stay registered only while resumed; this pair may repeat.
 */
interface BroadcastReceiverLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerReceivers()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterReceivers()
}
