/*
 * RxJava error consumer that only logs the throwable through Timber at error level, without
 * rethrowing it.
 */
package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object AuthErrorLogger: Consumer<Throwable> {
  override fun accept(error: Throwable) {
    Timber.e("Error tracking current user authentication: $error")
  }
}
