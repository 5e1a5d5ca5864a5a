package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs any error from the stream without rethrowing it.
 */
object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        p.a.a.a(e)
    }
}
