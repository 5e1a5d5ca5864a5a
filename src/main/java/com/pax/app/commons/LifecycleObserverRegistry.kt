/*
 * Marker interface that adds no members to androidx LifecycleObserver.
 */
package com.pax.app.commons

import androidx.lifecycle.LifecycleObserver

interface LifecycleObserverRegistry : LifecycleObserver
