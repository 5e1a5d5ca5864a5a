package com.pax.app.activity.vms

import io.reactivex.rxjava3.functions.Consumer

/**
 * Only logs the error text; the throwable is not rethrown here.
 */
object AuthErrorLogger: Consumer<Throwable> {
  override fun accept(error: Throwable) {
    p.a.a.b("Error tracking current user authentication: $error")
  }
}
