/*
 * Logs a signing-out user out on the server by calling the registered logout and then the
 * anonymous logout, each with a bearer token taken from the input data. Both tokens are required,
 * and a missing one fails the work before any call is made. Any exception from either call is
 * logged, reported and retried. On retry both calls run again, so the registered logout can repeat
 * even after it succeeded.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsEvent.ErrorEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.util.BugsnagHolder
import timber.log.Timber

/**
 * Class that handles server-side logout work of any user who is signing out
 */
class LogoutWorker(appContext: Context,
                   workerParams: WorkerParameters,
                   private var apiService: PaxApiService,
                   private var analytics: AnalyticsTracker,
                   private var bugsnagClient: Client) : Worker(appContext, workerParams) {

  /**
   * WorkManager's default factory creates workers through this (Context, WorkerParameters) form,
   * which supplies the default service, tracker and error client; the primary constructor lets
   * them be passed in directly.
   */
  constructor(appContext: Context, workerParams: WorkerParameters)
      : this(
      appContext,
      workerParams,
      ApiClient.createService(PaxApiService::class.java),
      AnalyticsTracker.getInstance(appContext),
      BugsnagHolder.getInstance(appContext))

  override fun doWork(): Result {
    bugsnagClient.leaveBreadcrumb("LogoutWorker")
    val userToken = inputData.getString("user_token_key")
    val anonToken = inputData.getString("anon_token_key")

    if (userToken == null) {
      Timber.w("Required user token is missing")
      return Result.failure()
    }
    if (anonToken == null) {
      Timber.w("Required anonymous token is missing")
      return Result.failure()
    }

    try {
      // The raw tokens get the "Bearer " prefix here; if the first call throws, the anonymous
      // logout is not attempted.
      apiService.logoutRegistered("Bearer $userToken").blockingAwait()
      apiService.logoutAnonymous("Bearer $anonToken").blockingAwait()
    } catch (e: Exception) {
      Timber.w(e, "Failed to log out user with server")
      analytics.onEventReceived(ErrorEvent("[Logout Worker] Error logging out with server: $e", "Logout Worker"))
      bugsnagClient.notify(e)
      return Result.retry()
    }

    return Result.success()
  }

  companion object LogoutTags {
    /** Returns a tag for LogoutWorker */
    fun logoutTag(userId: String): String {
      // The tag is keyed by user id, so work for each user gets its own tag.
      return "logout: $userId"
    }
  }
}
