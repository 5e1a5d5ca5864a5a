/*
 * Publishes network availability as a Flowable of booleans. Each subscription registers its own
 * default-network callback, emits the current state first, then one value per callback, and
 * unregisters on cancel; repeats are dropped.
 */
package com.pax.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.pax.app.extensions.isNetworkAvailable
import com.pax.app.state.SingletonHolder
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * Whether the device has a network: the current state on subscription, then each change.
 */
class NetworkMonitor private constructor(private val context: Context) {

    /**
     * The application context is passed, so the single instance holds no activity.
     */
    companion object : SingletonHolder<NetworkMonitor, Context>({ NetworkMonitor(it.applicationContext) })

    /**
     * LATEST keeps only the newest pending value; distinctUntilChanged turns two onAvailable trues
     * into one.
     */
    val flowable: Flowable<Boolean> = Flowable.create<Boolean>({ emitter ->
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emitter.onNext(true)
            // Re-checks availability instead of emitting false.
            override fun onLost(network: Network) = emitter.onNext(context.isNetworkAvailable())
        }
        // Emitted before registering, so a subscriber starts with the current state.
        emitter.onNext(context.isNetworkAvailable())
        manager.registerDefaultNetworkCallback(callback)
        emitter.setCancellable { manager.unregisterNetworkCallback(callback) }
    }, BackpressureStrategy.LATEST).distinctUntilChanged()
}
