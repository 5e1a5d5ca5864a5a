package com.pax.app.activity.vms

import com.bugsnag.android.Bugsnag
import io.reactivex.rxjava3.functions.Consumer

object ErrorReporter: Consumer<Throwable> {
  override fun accept(error: Throwable) {
    // Reports to Bugsnag first, then passes the same throwable to p.a.a.a.
    Bugsnag.notify(error)
    p.a.a.a(error)
  }
}
