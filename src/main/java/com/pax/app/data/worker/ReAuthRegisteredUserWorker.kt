/*
 * Runs as a WorkManager job that renews the session of each registered user. It takes one snapshot
 * of the registered users from the DAO, calls reAuthUser for each one in turn and writes the
 * returned token back through updateToken. A failure for one user is caught inside the loop, so
 * the remaining users are still processed.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.util.BugsnagHolder
import timber.log.Timber

/**
 * Opens a new session for every registered user and stores the returned token.
 */
class ReAuthRegisteredUserWorker(appContext: Context,
                                 workerParams: WorkerParameters,
                                 private val apiService: PaxApiService,
                                 private val userDao: UserRecordDao,
                                 private val analytics: AnalyticsTracker,
                                 private val bugsnagClient: Client) : Worker(appContext, workerParams) {
    /**
     * WorkManager's default factory builds workers through this (Context, WorkerParameters)
     * signature, so the dependencies are taken from app singletons here instead of being passed
     * in.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(
        appContext,
        workerParams,
        ApiClient.createService(PaxApiService::class.java),
        AccountsDatabase.getInstance(appContext).accountDao,
        AnalyticsTracker.getInstance(appContext),
        BugsnagHolder.getInstance(appContext))

    companion object {
        fun uniqueName(): String = "re auth registered worker"
    }

    override fun doWork(): Result {
        bugsnagClient.leaveBreadcrumb("ReAuthRegisteredUserWorker")
        // blockingFirst waits for Room's first emission and keeps only that list, so the token
        // writes below do not restart the loop; with no registered users, nothing is called.
        userDao.fetchRegisteredUsers().blockingFirst().forEach { user ->
            try {
                // The user's current bearer token is sent to obtain a new one; blockingGet blocks
                // this worker thread and rethrows any error into the catch below.
                val response = apiService.reAuthUser(user.bearerToken, user.uuid).blockingGet()
                userDao.updateToken(user.uuid, response.token)
                Timber.i("Successfully re-authed registered user")
            } catch (e: Exception) {
                // The same error goes to the log, to analytics and to Bugsnag.
                Timber.w("Error trying to re-auth registered user : $e")
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent("Error attempting to re-auth registered user: $e", "reauth"))
                bugsnagClient.notify(e)
            }
        }
        // Like the anonymous re-auth, failed sessions do not make WorkManager retry this work.
        return Result.success()
    }
}
