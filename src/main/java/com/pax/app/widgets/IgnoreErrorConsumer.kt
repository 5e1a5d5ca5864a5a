/*
 * Rx Consumer that silently discards each Throwable passed to it.
 */
package com.pax.app.widgets

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
