/*
 * Adds or removes one strain as a favorite on the server, for the first registered user. The task
 * name and strain id come from the input data; input that is missing or unknown ends in failure,
 * which WorkManager does not retry. With no registered user the work succeeds without any call. An
 * unauthenticated user triggers resetWorkState and a retry. After a successful favorite, the local
 * timestamp for that strain is updated. HTTP and other errors both lead to retry, except a 404 on
 * unfavorite, which counts as success.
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
import com.pax.app.data.api.dto.FavoriteStrainRequest
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.Date

/**
 * Worker job to add or remove a favorite strain on the server for the registered user
 */
class StrainFavoriteWorker(appContext: Context,
                           workerParams: WorkerParameters,
                           private val apiService: PaxApiService,
                           private val favoritesDao: FavoritedStrainDao,
                           private val userDao: UserRecordDao,
                           private val converter: SyncMapper,
                           private val analytics: AnalyticsTracker,
                           private val workerService: DeviceWorkScheduler,
                           private val bugsnagClient: Client) : Worker(appContext, workerParams) {

    /**
     * WorkManager's default factory uses this two-argument signature, so every dependency is built
     * here from app singletons.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext,
        workerParams, ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(appContext).favoritedStrainDao,
        AccountsDatabase.getInstance(appContext).accountDao,
        SyncMapper(appContext),
        AnalyticsTracker.getInstance(appContext),
        WorkRequestScheduler(),
        BugsnagHolder.getInstance(appContext))

    /**
     * The names are matched as strings against the "TASK_KEY" input, so renaming a constant breaks
     * work that was already enqueued.
     */
    enum class Task {
        FAVORITE_STRAIN, UNFAVORITE_STRAIN
    }

    companion object {
        /**
         * For example, FAVORITE_STRAIN with strain "abc" gives "sync strain favorite:
         * FAVORITE_STRAIN : abc", so each task and strain pair gets its own name.
         */
        fun uniqueName(task: Task, strainId: String): String = "sync strain favorite: " + task.name + " : " + strainId
    }

    override fun doWork(): Result {
        // A lookup by name gives null for a missing or unknown string, where valueOf would throw.
        val task = Task.values().firstOrNull { it.name == inputData.getString("TASK_KEY") }
        val strainId = inputData.getString("STRAIN_ID_KEY")
        bugsnagClient.leaveBreadcrumb("Strain Favorite Worker : $task")
        if (task == null || strainId.isNullOrBlank()) {
            Timber.w("Strain Favorite Worker has no task or strain [$task / $strainId]")
            return Result.failure()
        }

        // Favorites are kept on the server for registered users only.
        val user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull() ?: return Result.success()
        // No API call is made for this user; the work is only queued to retry.
        if (!user.isAuthenticated) {
            analytics.onEventReceived(AnalyticsEvent.WorkerReAuthRequestEvent("StrainFavoriteWorker"))
            workerService.resetWorkState(applicationContext)
            return Result.retry()
        }

        return try {
            when (task) {
                Task.FAVORITE_STRAIN -> {
                    // The request carries the current time, formatted by SyncMapper, and
                    // blockingGet waits for the server's reply.
                    apiService.favoriteStrain(user.bearerToken, strainId,
                        FavoriteStrainRequest(converter.formatDate(Date()))).blockingGet()
                    // This runs only if the server call did not throw. It makes its own Date(), so
                    // it can differ slightly from the time that was sent.
                    favoritesDao.updateTimestamp(strainId, Date())
                }
                // blockingAwait waits for the Completable and rethrows any error.
                Task.UNFAVORITE_STRAIN -> apiService.unfavoriteStrain(user.bearerToken, strainId).blockingAwait()
            }
            Result.success()
        } catch (e: HttpException) {
            // An unfavorite of a strain the server does not hold as favorite is already done.
            if (task == Task.UNFAVORITE_STRAIN && e.code() == HttpURLConnection.HTTP_NOT_FOUND) return Result.success()
            // Any other HTTP error, including a 404 on favorite, goes to SessionGuard.handleError
            // before the retry.
            SessionGuard.handleError(userDao, user, e)
            bugsnagClient.notify(e)
            Result.retry()
        } catch (e: Exception) {
            // Errors that are not HTTP errors, such as network failures, skip SessionGuard but are
            // still retried.
            Timber.w("Error syncing favorite $task for $strainId: $e")
            analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[Strain Favorite Worker] $task failed: $e", "Strain Favorite Worker"))
            bugsnagClient.notify(e)
            Result.retry()
        }
    }
}
