/*
 * Logs in every non-placeholder anonymous user against the API again and stores the token it gets
 * back, as a WorkManager job. doWork takes the first emission of the anonymous-user stream and
 * subscribes one login call per user. The subscribe callbacks handle each outcome: success stores
 * the token, a 404 deletes the user locally, and any other error is reported. doWork returns
 * success once the calls are subscribed, whatever their outcome.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.AnonymousUserLoginBody
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.util.BugsnagHolder
import retrofit2.HttpException
import timber.log.Timber

class ReAuthAnonymousUserWorker(appContext: Context,
                                workerParams: WorkerParameters,
                                private var apiService: PaxApiService,
                                private var userDao: UserRecordDao,
                                private var analytics: AnalyticsTracker,
                                private var bugsnagClient: Client) : Worker(appContext, workerParams) {
  /**
   * This constructor has the signature WorkManager's default factory calls, and it builds the
   * dependencies from app-wide instances.
   */
  constructor(appContext: Context, workerParams: WorkerParameters) : this(
    appContext,
    workerParams,
    ApiClient.createService(PaxApiService::class.java),
    AccountsDatabase.getInstance(appContext)
      .accountDao(),
    AnalyticsTracker.getInstance(appContext),
    BugsnagHolder.getInstance(appContext)
  ) {
  }

  companion object {
    /**
     * The name is fixed, so it is the same for every run and every user.
     */
    fun getWorkName(): String {
      return "re auth anonymous worker"
    }
  }

  override fun doWork(): Result {
    bugsnagClient.leaveBreadcrumb("ReAuthAnonymousUserWorker")

    // Placeholder users are skipped. With no other users, no calls are made and the job still
    // succeeds.
    userDao.fetchAnonymousUsers()
      .blockingFirst()
      .filter { !it.isPlaceholder }
      .forEach { user ->
        apiService.loginAnonymousUser(AnonymousUserLoginBody(user.uuid))
          .subscribe({
            userDao.updateToken(
              user.uuid,
              it.token!!
            )

            analytics.onEventReceived(AnalyticsEvent.ReAuthAnonymousPostEvent)

            Timber.i("Successfully re-authed anonymous user")
          }, {
            // A 404 means the server no longer knows this uuid, so the local user row is deleted
            // and the case is logged as a sad-state event.
            if (it is HttpException && it.code() == 404) {
              userDao.delete(user)

              analytics.onEventReceived(
                AnalyticsEvent.SadStateEvent(
                  "Removing anonymous user because ID not found",
                  "AuthError"
                )
              )

              bugsnagClient.notify(it)
            } else {
              // Other errors leave the user and their old token in place.
              bugsnagClient.notify(it)

              Timber.w("Error trying to reauth anonymous user : $it")

              analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent(
                  "Error attempting to re-auth anonymous user: $it",
                  "reauth"
                )
              )
            }
          })
      }

    // Success is returned here without waiting on the login callbacks.
    return Result.success()
  }
}
