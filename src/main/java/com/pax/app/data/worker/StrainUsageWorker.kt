/*
 * Syncs one strain's usage to the server, either recording it or removing it, as chosen by a
 * boolean in the input data. doWork picks a user through a fallback chain and fails when no user
 * exists at all. While only a placeholder account exists it returns retry. It then either calls
 * removePodUsage with the user's bearer token, or loads the local usage record and passes it with
 * the optional pod serial to uploadUsage. Unlike the review worker, it accepts anonymous users and
 * does not check authentication. Failures are graded: an HTTP 404 on upload fails permanently,
 * network errors retry quietly, and other errors are reported and retried.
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
import com.pax.app.data.api.dto.StrainUsageRequest
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.entity.StrainUsageRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import retrofit2.HttpException
import timber.log.Timber

/**
 * Worker job to update strain usage records on the server
 *
 * @property apiService Service interface to call for API endpoints
 */
class StrainUsageWorker(appContext: Context,
                        workerParams: WorkerParameters,
                        private val apiService: PaxApiService,
                        private val usageDao: StrainUsageDao,
                        private val userDao: UserRecordDao,
                        private val converter: SyncMapper,
                        private val analytics: AnalyticsTracker,
                        workerService: DeviceWorkScheduler,
                        private val bugsnagClient: Client) : Worker(appContext, workerParams) {

    /**
     * WorkManager's default factory uses this two-argument form, so the dependencies are resolved
     * here from app singletons.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext,
        workerParams, ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(appContext).strainUsageDao,
        AccountsDatabase.getInstance(appContext).accountDao,
        SyncMapper(appContext),
        AnalyticsTracker.getInstance(appContext),
        WorkRequestScheduler(),
        BugsnagHolder.getInstance(appContext))

    companion object {
        // For example, describe("42", true) gives "sync strain usage: 42, delete : true".
        fun describe(strainId: String, delete: Boolean): String = "sync strain usage: " + strainId + ", delete : " + delete
    }

    override fun doWork(): Result {
        bugsnagClient.leaveBreadcrumb("StrainUsageWorker")

        val strainId = inputData.getString("STRAIN_ID_KEY")
        if (strainId.isNullOrBlank()) {
            Timber.w("Missing Strain ID for Strain Usage Worker [" + strainId + "]")
            return Result.failure()
        }

        // Falls back in order: the first registered user, then the first non-placeholder anonymous user,
        // then any anonymous user.
        var user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
        if (user == null) {
            user = userDao.fetchAnonymousUsers().blockingFirst().firstOrNull { !it.isPlaceholder }
        }
        // Reaching this step means no anonymous user is a non-placeholder, so this lookup can only
        // return a placeholder or null. That separates "no users at all" (failure) from "only a
        // placeholder" (retry below).
        if (user == null) {
            user = userDao.fetchAnonymousUsers().blockingFirst().firstOrNull()
        }

        if (user == null) {
            Timber.e("Unable to find user account for strain usage work")
            return Result.failure()
        }

        // Retrying instead of failing keeps the work queued until a real account replaces the
        // placeholder.
        if (user!!.isPlaceholder) {
            Timber.e("We only have the bootstrapped user, waiting for a real one...")
            return Result.retry()
        }

        // The flag defaults to false when absent. The delete path needs no local usage record, so
        // it branches off before the lookup.
        val deleteAction = inputData.getBoolean("IS_DELETE_ACTION_KEY", false)
        if (deleteAction) {
            return removePodUsage(user!!.bearerToken, strainId)
        }

        // Usage records are looked up by strain id, and only the first emitted match is used.
        val usage = usageDao.getByOwner(strainId).blockingFirst().firstOrNull()

        if (usage == null) {
            Timber.w("Missing local usage record for Strain Usage Worker [" + strainId + "]")
            return Result.failure()
        }

        // "POD_SERIAL_KEY" may be absent, in which case null goes into the request.
        return uploadUsage(user!!, usage!!, inputData.getString("POD_SERIAL_KEY"))
    }


    /**
     * Removes the usage with a Completable call. Any error is reported to Bugsnag and retried,
     * without analytics or SessionGuard.
     */
    private fun removePodUsage(bearerToken: String, strainId: String): Result {
        try {
            bugsnagClient.leaveBreadcrumb("removing pod usage...")
            apiService.removePodUsage(bearerToken, strainId).blockingAwait()
            return Result.success()
        } catch (e: Exception) {
            Timber.w("Error attempting to remove usage from server : " + e)
            bugsnagClient.notify(e)
        }
        return Result.retry()
    }


    /**
     * Kotlin takes the first matching catch clause. HttpException and the three network exceptions
     * are caught before the generic Exception, and that generic clause must stay last or it would
     * absorb them.
     */
    private fun uploadUsage(user: UserRecord, usage: StrainUsageRecord, podSerial: String?): Result {
        try {
            val body = StrainUsageRequest(podSerial,
                    converter.formatDate(usage.lastUpdated), usage.wasScanned)

            bugsnagClient.leaveBreadcrumb("recording pod usage...")

            apiService.recordPodUsage(user.bearerToken, usage.strainId, body).blockingGet()

            usageDao.updateDate(usage.strainId, Date())

            return Result.success()
        } catch (httpE: HttpException) {
            // A 404 means the strain is unknown to the server, and retrying cannot change that, so
            // the work stops for good.
            if (httpE.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                // strain does not exist on the server
                Timber.e(HttpURLConnection.HTTP_NOT_FOUND.toString() + " - Unable to find strain " + usage.strainId)
                return Result.failure()
            }

            // Any other HTTP status goes to SessionGuard and Bugsnag and is retried later.
            SessionGuard.handleError(userDao, user, httpE)
            bugsnagClient.notify(httpE)

            Timber.w(httpE, "${httpE.code()} - Failed to update strain usage for [${user.uuid}/${usage.strainId}]. Will try again later.")
            return Result.retry()
        } catch (unable: UnknownHostException) {
            Timber.w("Unable to reach internet " + unable)
            return Result.retry()
        } catch (limped: ConnectException) {
            Timber.w("Unable to reach internet " + limped)
            return Result.retry()
        } catch (timedout: SocketTimeoutException) {
            Timber.w("Unable to reach internet " + timedout)
            return Result.retry()
        } catch (e: Exception) {
            Timber.w("Error updating server with strain usage: " + e)
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent("[Strain Usage Worker] Error updating server with strain usage: " + e,
                    "Strain Usage Worker"))
            bugsnagClient.notify(e)
        }
        return Result.retry()
    }
}
