/*
 * RxJava error consumer that logs a failed firmware-info update through Timber at error level and
 * does not rethrow it.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object FirmwareErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.e(t, "Error updating firmware info")
    }
}
