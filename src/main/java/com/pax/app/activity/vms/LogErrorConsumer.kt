/*
 * Error callback for RxJava subscriptions that logs each throwable through Timber.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
    }
}
