/*
 * RxJava error consumer for known-device work: it first reports each throwable to the view model's
 * Bugsnag client, then logs it through Timber.
 */
package com.pax.app.activity.vms

import com.pax.app.activity.vms.DeviceViewModel.PropertyChangeHandler
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class KnownDeviceErrorHandler(
    private val handler: PropertyChangeHandler
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        handler.viewModel.getBugsnagClient().notify(t)
        Timber.e(t)
    }
}
