package com.pax.app.activity.vms

import com.bugsnag.android.Bugsnag
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorReporter: Consumer<Throwable> {
  override fun accept(error: Throwable) {
    // Reports to Bugsnag first, then passes the same throwable to Timber.e.
    Bugsnag.notify(error)
    Timber.e(error)
  }
}
