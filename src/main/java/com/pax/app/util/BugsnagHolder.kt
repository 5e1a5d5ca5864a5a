package com.pax.app.util

import android.content.Context
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Client
import com.bugsnag.android.Configuration
import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.pax.app.state.SingletonHolder
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

class BugsnagHolder {
  companion object : SingletonHolder<Client, Context>({ context ->

    val config: Configuration = Configuration.load(context)
    // Make sure we don't send Bugsnag errors we're not interested in.
    config.addOnError(BugsnagErrorFilter)
    // Only record navigation, request and manual breadcrumbs.
    config.setEnabledBreadcrumbTypes(setOf(BreadcrumbType.NAVIGATION, BreadcrumbType.REQUEST, BreadcrumbType.MANUAL))
    /**
     * The release stage is always "release", whatever the build type.
     */
    config.setReleaseStage("release")
    Bugsnag.start(context, config)
    return@SingletonHolder Bugsnag.getClient()
  })

  /**
   * Returning false drops the event so it is never sent.
   */
  private object BugsnagErrorFilter : OnErrorCallback {
    // This prevents the app from sending certain errors to Bugsnag.
    override fun onError(event: Event): Boolean {

      // Is the event a RuntimeException whose original error is a network failure?
      val isIOFailure = event is RuntimeException
          && event.originalError != null
          && (event.originalError is SocketTimeoutException
          || event.originalError is SocketException
          || event.originalError is ConnectException
          || event.originalError is UnknownHostException
          || event.originalError is SSLHandshakeException)

      // Only a 404 is suppressed, and every other HTTP status is still reported.
      val apiIOError = event is HttpException
          && event.code() == 404

      // If the exception is a network failure or a 404 response, supress it.
      return event !is SocketTimeoutException
          && event !is ConnectException
          && event !is UnknownHostException
          && event !is SSLHandshakeException
          && !apiIOError
          // Lastly, if the exception is a RuntimeException whose original error is a network failure, supress it.
          && !isIOFailure
    }
  }
}
