/*
 * Uploads, in bulk for the first registered user, every local review that has a star rating, every
 * active favorite and every strain usage record. No registered user means failure without retry,
 * and an unauthenticated user resets work state and retries. The three passes run in sequence
 * (reviews, then favorites, then usage). Each item has its own try, so one failing upload is
 * logged and reported without stopping the rest. A review with no reviewId is created, and one
 * that has a reviewId is updated. The result is success whether or not individual items failed.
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
import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.StrainReviewRequest
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.api.dto.StrainUsageRequest
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import java.util.Date
import timber.log.Timber

/**
 * Worker job to push all user data up to the server (aka: favorites/reviews/usage).
 */
class UploadAllUserPodInfoWorker(appContext: Context,
                                 workerParams: WorkerParameters,
                                 private val apiService: PaxApiService,
                                 private val userDao: UserRecordDao,
                                 private val reviewDao: StrainReviewDao,
                                 private val strainUsageDao: StrainUsageDao,
                                 private val favoritesDao: FavoritedStrainDao,
                                 private val converter: SyncMapper,
                                 private val analytics: AnalyticsTracker,
                                 private val workerService: DeviceWorkScheduler,
                                 private val bugsnagClient: Client) : Worker(appContext, workerParams) {

    /**
     * WorkManager's default factory uses this two-argument form; three DAOs come from the pods
     * database and the user DAO from the accounts database.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext,
        workerParams, ApiClient.createService(PaxApiService::class.java),
        AccountsDatabase.getInstance(appContext).accountDao,
        PodsDatabase.getInstance(appContext).strainReviewDao,
        PodsDatabase.getInstance(appContext).strainUsageDao,
        PodsDatabase.getInstance(appContext).favoritedStrainDao,
        SyncMapper(appContext),
        AnalyticsTracker.getInstance(appContext),
        WorkRequestScheduler(),
        BugsnagHolder.getInstance(appContext))


    companion object {
        // Returns a fixed label; this worker takes no input data.
        fun describe(): String = "upload everything!"
    }

    override fun doWork(): Result {

        bugsnagClient.leaveBreadcrumb("UploadAllUserPodInfoWorker")
        Timber.i("Beginning upload of 'everything' (reviews/usage/favorites)")

        // With no registered user nothing is uploaded, and the work fails without retry.
        val user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
        if (user == null) {
            return Result.failure()
        }

        if (!user.isAuthenticated) {
            Timber.i("Worker encountered un-authed user-- kicking off re-auth worker request")
            analytics.onEventReceived(AnalyticsEvent.WorkerReAuthRequestEvent("UploadAllUserPodInfoWorker"))
            workerService.resetWorkState(applicationContext)
            return Result.retry()
        }

        // Only reviews with a star rating are sent, the same rule StrainReviewWorker applies to a
        // single review.
        reviewDao.getAll().blockingFirst().filter { review ->
            review.hasStarRating
        }.forEach { review ->
            try {
                // A review with no id is created on the server. Unlike StrainReviewWorker, the
                // response's strainId and reviewId are both required here. A null in either throws
                // and is caught per item, so only that review is skipped.
                if (review.reviewId == null) {
                    val body = StrainReviewRequest(converter.formatDate(review.lastUpdated),
                            review.starRating, review.strainEffects, review.notes ?: "")
                    val result: StrainReviewResponse = apiService.reviewStrain(
                            user.bearerToken, review.strainId, body).blockingGet()
                    reviewDao.updateValue(result.strainId!!, result.reviewId!!)
                    reviewDao.updateDate(review.strainId, Date())
                } else {
                    val body = StrainReviewRequest(converter.formatDate(review.lastUpdated),
                            review.starRating, review.strainEffects, review.notes ?: "")
                    // The update path keeps the existing review id and only refreshes the local
                    // sync date; the response is not read.
                    val result: StrainReviewResponse = apiService.updateStrainReview(
                            user.bearerToken, review.strainId, review.reviewId, body)
                            .blockingGet()
                    reviewDao.updateDate(review.strainId, Date())
                }
            } catch (e: Exception) {
                Timber.w("Error trying to upload review for " + review.strainId + " : " + e)
                bugsnagClient.notify(e)
            }
        }


        // Each favorite is sent with the current time, not a stored date, and that same moment is
        // then written back as its timestamp.
        favoritesDao.getActive().blockingFirst().forEach { favorite ->
            try {
                val body = FavoriteStrainRequest(converter.formatDate(Date()))
                val result: FavoriteStrainResponse = apiService.favoriteStrain(
                    user.bearerToken, favorite.strainId, body).blockingGet()
                favoritesDao.updateTimestamp(favorite.strainId, Date())
            } catch (e: Exception) {
                Timber.w("Error trying to upload favorite for " + favorite.strainId + " : " + e)
                bugsnagClient.notify(e)
            }
        }


        // getAll emits wrapper rows; only their strainUsage part is uploaded.
        strainUsageDao.getAll().blockingFirst().map { it.strainUsage }.forEach { usage ->
            try {
                // Only the first pod serial is sent, and an empty list sends null.
                val body = StrainUsageRequest(usage.podSerials.firstOrNull(),
                    converter.formatDate(usage.lastUpdated), usage.wasScanned)
                apiService.recordPodUsage(user.bearerToken, usage.strainId, body)
                        .blockingGet()
                strainUsageDao.updateDate(usage.strainId, Date())
            } catch (e: Exception) {
                Timber.w("Error trying to upload usage for " + usage.strainId + " : " + e)
                bugsnagClient.notify(e)
            }
        }

        Timber.i("Finished attempt to upload everything for user")

        // Errors on single items do not change this result, so items that failed are not retried
        // by this run.
        return Result.success()
    }
}
