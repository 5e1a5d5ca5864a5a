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
    Bugsnag.getClient()
  }) {
    fun init(context: Context): Client = getInstance(context)
    fun create(context: Context): Client = getInstance(context)
    fun createClient(context: Context): Client = getInstance(context)
    fun getClient(context: Context): Client = getInstance(context)
  }

  /**
   * Returning false drops the event so it is never sent.
   */
  private object BugsnagErrorFilter : OnErrorCallback {
    // This prevents the app from sending certain errors to Bugsnag.
    override fun onError(event: Event): Boolean {

      val error = event.originalError
      val cause = error?.cause
      // Is the error a RuntimeException whose cause is a network failure?
      val isIOFailure = error is RuntimeException
          && cause != null
          && (cause is SocketTimeoutException
          || cause is SocketException
          || cause is ConnectException
          || cause is UnknownHostException
          || cause is SSLHandshakeException)

      // Only a 404 is suppressed, and every other HTTP status is still reported.
      val apiIOError = error is HttpException
          && error.code() == 404

      // If the exception is a network failure or a 404 response, supress it.
      return error !is SocketTimeoutException
          && error !is ConnectException
          && error !is UnknownHostException
          && error !is SSLHandshakeException
          && !apiIOError
          // Lastly, if the exception is a RuntimeException whose cause is a network failure, supress it.
          && !isIOFailure
    }
  }
}
