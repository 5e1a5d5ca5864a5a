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
import com.pax.app.data.database.dao.ProductDao
import com.pax.app.data.database.dao.ScheduleDao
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

/**
 * Worker job to update strain usage records on the server
 *
 * @property apiService Service interface to call for API endpoints
 */
class StrainUsageWorker(appContext: Context,
                        workerParams: WorkerParameters,
                        private val apiService: PaxApiService,
                        private val usageDao: ScheduleDao,
                        private val userDao: ProductDao,
                        private val converter: SyncMapper,
                        private val analytics: AnalyticsTracker,
                        workerService: DeviceWorkScheduler,
                        private val bugsnagClient: Client) : Worker(appContext, workerParams) {

    /**
     * WorkManager's default factory uses this two-argument form to build the worker with its real
     * dependencies.
     */
    constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext,
        workerParams, ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(appContext).podSerialDao,
        AccountsDatabase.getInstance(appContext).accountDao,
        SyncMapper(appContext),
        AnalyticsTracker.getInstance(appContext),
        WorkRequestScheduler(),
        BugsnagHolder.getInstance(appContext))

    companion object {
        // Log label, e.g. describe("abc", true) gives "sync strain usage: abc, delete : true".
        fun describe(strainId: String, delete: Boolean): String = "sync strain usage: " + strainId + ", delete : " + delete
    }

    override fun doWork(): Result {
        bugsnagClient.b("StrainUsageWorker")

        val strainId = inputData.getString("STRAIN_ID_KEY")
        if (strainId.isNullOrBlank()) {
            p.a.a.b("Missing Strain ID for Strain Usage Worker [" + strainId + "]")
            return Result.failure()
        }

        // Falls back in order: the first stored user, then the first active non-placeholder user,
        // then any active user.
        var user = userDao.getAll().blockingFirst().firstOrNull()
        if (user == null) {
            user = userDao.getActive().blockingFirst().firstOrNull { !it.isPlaceholder() }
        }
        if (user == null) {
            user = userDao.getActive().blockingFirst().firstOrNull()
        }

        if (user == null) {
            p.a.a.e("Unable to find user account for strain usage work")
            return Result.failure()
        }

        // A placeholder account retries instead of failing, so the work waits until a real account
        // exists.
        if (user!!.isPlaceholder()) {
            p.a.a.e("We only have the bootstrapped user, waiting for a real one...")
            return Result.retry()
        }

        // A delete needs no local usage record, so it is handled before that lookup. The flag
        // defaults to false.
        val deleteAction = inputData.getBoolean("IS_DELETE_ACTION_KEY", false)
        if (deleteAction) {
            return removePodUsage(user!!.bearerToken, strainId)
        }

        val usage = usageDao.getByOwner(strainId).blockingFirst().firstOrNull()

        if (usage == null) {
            p.a.a.b("Missing local usage record for Strain Usage Worker [" + strainId + "]")
            return Result.failure()
        }

        // "POD_SERIAL_KEY" may be absent, in which case null is sent as the pod serial.
        return uploadUsage(user!!, usage!!, inputData.getString("POD_SERIAL_KEY"))
    }


    /**
     * Every exception retries. This path does not call SessionGuard or send analytics.
     */
    private fun removePodUsage(bearerToken: String, strainId: String): Result {
        try {
            bugsnagClient.b("removing pod usage...")
            apiService.removePodUsage(bearerToken, strainId).blockingGet()
            return Result.success()
        } catch (e: Exception) {
            p.a.a.b("Error attempting to remove usage from server : " + e)
            bugsnagClient.a(e)
        }
        return Result.retry()
    }


    private fun uploadUsage(user: UserRecord, usage: StrainUsageRecord, podSerial: String?): Result {
        try {
            val body = StrainUsageRequest(podSerial,
                    converter.formatDate(usage.lastUpdated), usage.isWasScanned())

            bugsnagClient.b("recording pod usage...")

            apiService.recordPodUsage(user.bearerToken, usage.strainId, body).blockingGet()

            // The local date is stamped only after the server call returns without error.
            usageDao.updateDate(usage.strainId, Date())

            return Result.success()
        } catch (httpE: HttpException) {
            // A 404 is treated as permanent, so no retry follows.
            if (httpE.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                // strain does not exist on the server
                p.a.a.e(HttpURLConnection.HTTP_NOT_FOUND.toString() + " - Unable to find strain " + usage.strainId)
                return Result.failure()
            }

            // Any other HTTP status goes to SessionGuard, is reported, then retried.
            SessionGuard.handleError(userDao, user, httpE)
            bugsnagClient.a(httpE)

            p.a.a.b("${httpE.code()} - Failed to update strain usage for [${user.uuid}/${usage.strainId}]. Will try again later.", httpE)
            return Result.retry()
        } catch (unable: UnknownHostException) {
            p.a.a.b("Unable to reach internet " + unable)
            return Result.retry()
        } catch (limped: ConnectException) {
            p.a.a.b("Unable to reach internet " + limped)
            return Result.retry()
        } catch (timedout: SocketTimeoutException) {
            p.a.a.b("Unable to reach internet " + timedout)
            return Result.retry()
        } catch (e: Exception) {
            // Anything else is logged, sent to analytics and retried.
            p.a.a.b("Error updating server with strain usage: " + e)
            analytics.onEventReceived(
                AnalyticsEvent.ErrorEvent("[Strain Usage Worker] Error updating server with strain usage: " + e,
                    "Strain Usage Worker"))
            bugsnagClient.a(e)
        }
        return Result.retry()
    }
}
