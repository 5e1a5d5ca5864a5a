/*
 * Marks an announcement as seen on the server from a background WorkManager job. doWork reads the
 * code, picks a user record and decides whether to proceed, fail or wait. Only then does
 * recordAnnouncementSeen make the blocking API call and stamp the local announcement row as
 * synced. A blank code or no user at all fails for good; the other early exits and every error
 * path return retry, so WorkManager reschedules the job.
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
import com.pax.app.data.database.dao.AnnouncementDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import timber.log.Timber

class AnnouncementWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val apiService: PaxApiService,
    private val userDao: UserRecordDao,
    private val analytics: AnalyticsTracker,
    private val workerService: DeviceWorkScheduler,
    private val converter: SyncMapper,
    private val bugsnagClient: Client,
    private val announcementDao: AnnouncementDao,
) : Worker(appContext, workerParameters) {

  /**
   * WorkManager's default factory builds workers through this two-argument constructor, so it
   * wires up the real dependencies; the primary constructor lets them be passed in directly.
   */
  constructor(appContext: Context, workerParameters: WorkerParameters) : this(appContext, workerParameters,
      ApiClient.createService(PaxApiService::class.java),
      AccountsDatabase.getInstance(appContext).accountDao,
      AnalyticsTracker.getInstance(appContext),
      WorkRequestScheduler(),
      SyncMapper(appContext),
      BugsnagHolder.getInstance(appContext),
      AccountsDatabase.getInstance(appContext).announcementRecordDao
  )

  companion object {
    fun describeWorkRequest(announcementCode: String) = "announcement work request [$announcementCode]"
  }

  override fun doWork(): Result {
    // The code is read from the input key podSerialNumber; the enqueuing side must use the same
    // key or the job fails at once.
    val code = inputData.getString("podSerialNumber")
    bugsnagClient.leaveBreadcrumb("AnnouncementWorker : $code")
    if (code.isNullOrBlank()) {
      Timber.w("Missing announcement code for Announcement Worker [$code]")
      return Result.failure()
    }

    // User choice falls through in order: the first registered user, else the first anonymous user
    // that is not a placeholder, else the first anonymous user of any kind, which may be a
    // placeholder and is then sent to retry below.
    val userRecord = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
                     ?: userDao.fetchAnonymousUsers().blockingFirst().firstOrNull { !it.isPlaceholder }
                     ?: userDao.fetchAnonymousUsers().blockingFirst().firstOrNull()
    when {
      userRecord == null -> {
        Timber.e("Unable to find user account for AnnouncementWorker : $code")
        return Result.failure()
      }
      userRecord.isPlaceholder -> {
        Timber.e("We only have the bootstrapped user, waiting for a real one...")
        return Result.retry()
      }
      // A record that is neither anonymous nor authenticated is not used for the call; the worker
      // reports the event, asks the scheduler to reset work state, and retries later instead of
      // failing.
      !userRecord.isAnonymous && !userRecord.isAuthenticated -> {
        Timber.i("Worker encountered un-authed user-- kicking off re-auth worker request")
        analytics.onEventReceived(AnalyticsEvent.WorkerReAuthRequestEvent("AnnouncementWorker"))
        workerService.resetWorkState(applicationContext)
        return Result.retry()
      }
    }

    return recordAnnouncementSeen(code, userRecord!!)
  }

  private fun recordAnnouncementSeen(code: String, userRecord: UserRecord): Result {
    // This formatted timestamp is only attached to error reports; the synced stamp below takes its
    // own Date.
    val date = converter.formatDate(Date())
    try {
      bugsnagClient.leaveBreadcrumb("record announcement view...")
      // blockingAwait runs the request on this worker thread and rethrows its error into the
      // catches below; an exception from updateLastSynced after a server success also ends in
      // retry.
      apiService.recordAnnouncementView(
          sessionToken = userRecord.bearerToken,
          id = code
      ).blockingAwait()

      // record as success
      announcementDao.updateLastSynced(code, Date())
      return Result.success()

    } catch (ex: UnknownHostException) {
      // Connection-level failures retry quietly, with no error report.
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: ConnectException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: SocketTimeoutException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: HttpException) {
      // HTTP errors are reported with the code and date as metadata, and the callback returns true
      // so the event is sent; SessionGuard then handles the error against the stored user before
      // the retry.
      bugsnagClient.notify(ex) { notifyEvent ->
        notifyEvent.addMetadata(
            "AnnouncementWorker", mapOf(
                "announcementCode" to code,
                "date" to date
            )
        )
        true
      }
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[Announcement Worker] Error telling server announcement seen: $ex", "Announcement Worker"))
      SessionGuard.handleHttpError(userDao, userRecord, ex)
      return Result.retry()
    } catch (ex: Exception) {
      Timber.w("Error telling server announcement seen: $ex")
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[Announcement Worker] Error telling server announcement seen: $ex", "Announcement Worker"))
      bugsnagClient.notify(ex) { notifyEvent ->
        notifyEvent.addMetadata(
            "AnnouncementWorker", mapOf(
                "announcementCode" to code,
                "date" to date
            )
        )
        true
      }
      return Result.retry()
    }
  }
}
