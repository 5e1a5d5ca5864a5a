/*
 * Pushes one locally stored strain review to the server as either a new review or an update,
 * chosen by the task name in the input data. doWork checks its preconditions in order: the task
 * name parses, the strain id is not blank, a local record exists, it has a star rating, and a
 * registered user exists. If any of these fails, the work ends with failure and is not retried. An
 * unauthenticated user instead resets work state and returns retry. addReview and updateReview
 * build the same request, block on the API call, and write the server's review id and the sync
 * date back to the DAO; any exception there becomes a retry.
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
import com.pax.app.data.api.dto.StrainReviewRequest
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.entity.StrainReviewRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import java.util.Date
import timber.log.Timber

/**
 * Worker job to push a review to the server
 *
 * @property apiService Service interface to call for API endpoints
 */
class StrainReviewWorker(appContext: Context,
                         workerParams: WorkerParameters,
                         private val apiService: PaxApiService,
                         private val reviewDao: StrainReviewDao,
                         private val userDao: UserRecordDao,
                         private val converter: SyncMapper,
                         private val analytics: AnalyticsTracker,
                         private val workerService: DeviceWorkScheduler,
                         private val bugsnagClient: Client) : Worker(appContext, workerParams) {

    /**
     * WorkManager's default factory builds workers through this two-argument form, so every
     * dependency is resolved here from app singletons; the primary constructor lets them be passed
     * in directly.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext,
        workerParams, ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(appContext).strainReviewDao,
        AccountsDatabase.getInstance(appContext).accountDao,
        SyncMapper(appContext),
        AnalyticsTracker.getInstance(appContext),
        WorkRequestScheduler(),
        BugsnagHolder.getInstance(appContext))

    /**
     * The "TASK_KEY" input must equal one of these names exactly, for example "UPDATE_REVIEW".
     */
    enum class SyncTask {
        ADD_REVIEW, UPDATE_REVIEW;
    }

    companion object {
        /**
         * For example, describe(SyncTask.ADD_REVIEW, "42") gives "sync strain review: ADD_REVIEW :
         * 42".
         */
        fun describe(task: SyncTask, strainId: String): String = "sync strain review: " + task.name + " : " + strainId
    }

    override fun doWork(): Result {

        // Matching by name instead of valueOf means a missing or unknown string yields null rather
        // than throwing.
        val task = SyncTask.values().firstOrNull {
            it.name == inputData.getString("TASK_KEY")
        }

        // This runs before the null check, so a task name that does not parse is still recorded,
        // as "null".
        bugsnagClient.leaveBreadcrumb("Strain Review Worker : " + task)

        if (task == null) {
            Timber.w("Failed to perform work with strain review. Unable to parse task : " +
                    inputData.getString("TASK_KEY"))
            return Result.failure()
        }

        val strainId = inputData.getString("STRAIN_ID_KEY")
        if (strainId.isNullOrBlank()) {
            Timber.w("Missing Strain ID for Strain Review Worker [" + strainId + "]")
            return Result.failure()
        }

        // blockingFirst waits for the DAO's first emitted list, and only the first record for the
        // key is used.
        val review = reviewDao.getByKey(strainId).blockingFirst().firstOrNull()
        if (review == null) {
            Timber.w("Missing local review record for Strain Review Worker [" + strainId + "]")
            return Result.failure()
        }

        // A review without a star rating is not sent, and returning failure means this request
        // will not run again on its own.
        if (!review.hasStarRating) {
            Timber.w("Review not ready to sync to server yet, is not valid [" + review + "]")
            return Result.failure()
        }

        // Uses the first registered user only.
        val user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
        if (user == null) {
            Timber.w("Failed to find any registered users when attempting " + task)
            return Result.failure()
        }

        // Retry rather than failure keeps the request queued so it can run again once the user is
        // authenticated.
        if (!user.isAuthenticated) {
            Timber.i("Worker encountered un-authed user-- kicking off re-auth worker request")
            analytics.onEventReceived(AnalyticsEvent.WorkerReAuthRequestEvent("StrainReviewWorker"))
            workerService.resetWorkState(applicationContext)
            return Result.retry()
        }

        // The when is exhaustive over both enum values, so a new SyncTask value needs its own
        // branch here.
        return when (task) {
            SyncTask.ADD_REVIEW -> addReview(user!!, review!!)
            SyncTask.UPDATE_REVIEW -> updateReview(user!!, review!!)
        }
    }


    /**
     * Creates a server review. The server's strainId is preferred, with the local one as fallback.
     * A null reviewId in the response throws inside the try, so it ends as a retry.
     */
    private fun addReview(user: UserRecord, review: StrainReviewRecord): Result {
        try {
            val body = StrainReviewRequest(
                converter.formatDate(review.lastUpdated),
                review.starRating,
                review.strainEffects,
                review.notes ?: "")

            bugsnagClient.leaveBreadcrumb("review strain...")

            val result: StrainReviewResponse = apiService.reviewStrain(
                user.bearerToken, review.strainId, body).blockingGet()

            // The returned review id is stored first, so a later UPDATE_REVIEW run has the id it
            // requires; then the record is stamped with the current time.
            reviewDao.updateValue(result.strainId ?: review.strainId, result.reviewId!!)
            reviewDao.updateDate(result.strainId ?: review.strainId, Date())

            return Result.success()
        } catch (e: Exception) {
            Timber.w("Error adding review: " + e)
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent("[Strain Review Worker] Error adding review: " + e,
                    "Strain Review Worker"))
            // The user and the exception go to SessionGuard together with the DAO, so it can act
            // on the stored account.
            SessionGuard.handleError(userDao, user, e)
            bugsnagClient.notify(e)
        }

        // Reached only through the catch block; a successful call returns inside the try.
        return Result.retry()
    }


    /**
     * Updating needs the local reviewId. If it is missing, the IllegalStateException below is
     * thrown inside the try and caught, so the result is retry, not failure.
     */
    private fun updateReview(user: UserRecord, review: StrainReviewRecord): Result {
        try {
            val body = StrainReviewRequest(
                converter.formatDate(review.lastUpdated),
                review.starRating, review.strainEffects, review.notes ?: "")

            bugsnagClient.leaveBreadcrumb("update strain...")

            val result: StrainReviewResponse = apiService.updateStrainReview(
                user.bearerToken, review.strainId,
                review.reviewId ?: throw IllegalStateException("review id expected"),
                body).blockingGet()

            reviewDao.updateValue(result.strainId ?: review.strainId, result.reviewId!!)

            reviewDao.updateDate(result.strainId ?: review.strainId, Date())

            return Result.success()
        } catch (e: Exception) {
            Timber.w("Error updating review: " + e)
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent("[Strain Review Worker] Error updating review: " + e,
                    "Strain Review Worker"))
            SessionGuard.handleError(userDao, user, e)
            bugsnagClient.notify(e)
        }
        return Result.retry()
    }
}
