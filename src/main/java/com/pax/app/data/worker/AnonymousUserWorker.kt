/*
 * Makes sure the app has an anonymous account with a current token and search location. doWork
 * looks for a stored anonymous user that is not a placeholder. If one exists it is logged in again
 * by uuid; otherwise a new account is created on the server and stored. After creation the worker
 * logs the new user in and passes each stored device to the scheduler. It then rebuilds one strain
 * usage row per strain from the stored pod records and schedules a pod update for each. Blocking
 * calls run on the worker's background thread, and failures return retry.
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
import com.pax.app.data.api.dto.AnonymousUserLoginBody
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.dao.PodDetailsDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.StrainUsageRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import javax.net.ssl.SSLHandshakeException
import timber.log.Timber

class AnonymousUserWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val workerService: DeviceWorkScheduler,
    private val apiService: PaxApiService,
    private val userDao: UserRecordDao,
    private val deviceDao: DeviceRecordDao,
    private val podRecordsDao: PodDetailsDao,
    private val strainUsageDao: StrainUsageDao,
    private val analytics: AnalyticsTracker,
    conversionService: SyncMapper,
    private val bugsnagClient: Client,
    ) : Worker(appContext, workerParams) {

  /**
   * Two-argument constructor for WorkManager's default factory; it pulls DAOs from the accounts
   * and pods databases.
   */
  constructor(appContext: Context, workerParams: WorkerParameters) : this(appContext, workerParams,
      WorkRequestScheduler(),
      ApiClient.createService(PaxApiService::class.java),
      AccountsDatabase.getInstance(appContext).accountDao,
      AccountsDatabase.getInstance(appContext).deviceRecordDao,
      PodsDatabase.getInstance(appContext).podDetailsDao,
      PodsDatabase.getInstance(appContext).strainUsageDao,
      AnalyticsTracker.getInstance(appContext),
      SyncMapper(appContext),
      BugsnagHolder.getInstance(appContext)
  )

  companion object {
    fun describeCreation() = "create anonymous user"
  }

  override fun doWork(): Result {
    bugsnagClient.leaveBreadcrumb("AnonymousUserWorker")
    val activeUsers = userDao.fetchAnonymousUsers().blockingFirst()
    // Placeholder records are ignored here, so a device holding only a placeholder goes on to
    // create a real account.
    val candidates = activeUsers.filter { !it.isPlaceholder }

    if (candidates.isNotEmpty()) {
      val lastUser = candidates.firstOrNull()
      if (lastUser != null) {
        return loginAndFetchLocation(lastUser)
      }
      return Result.retry()
    }
    return createAnonymousUser()
  }

  private fun loginAndFetchLocation(user: UserRecord): Result {
    try {
      bugsnagClient.leaveBreadcrumb("login anonymous user...")
      // doOnError only leaves a breadcrumb. The error still propagates from blockingGet into the
      // catches below, which retry. The new token is stored for this user.
      val login = apiService.loginAnonymousUser(AnonymousUserLoginBody(user.uuid)).doOnError { error ->
        bugsnagClient.leaveBreadcrumb("error on login anonymous user (pre-existing)")
      }.blockingGet()
      // When the response carries no token, the stored one is kept, and the location request below
      // falls back to the user's existing bearer token; a token abc is sent as Bearer abc.
      login.token?.let { userDao.updateToken(user.uuid, it) }
      bugsnagClient.leaveBreadcrumb("fetch search location...")
      // This call is subscribed to rather than blocked on, so its errors reach the error lambda
      // instead of the catches below and never turn the result into retry; success is returned
      // whatever the location outcome.
      apiService.fetchSearchLocation(login.token?.let { "Bearer $it" } ?: user.bearerToken).doOnError { error ->
        bugsnagClient.leaveBreadcrumb("error on fetching search location")
      }.subscribe(
          { locationInformation ->
            try {
              // Failures saving the location are reported and logged here and do not affect the
              // worker's result.
              userDao.updateDetails(
                  user.uuid,
                  searchRegion = locationInformation.region.toString(),
                  location = locationInformation.isoCode,
                  postalCode = locationInformation.locationQuery,
                  searchDisplayLocation = locationInformation.displayName,
                  locationIsOverridden = locationInformation.isOverridden,
              )
            } catch (e: Exception) {
              bugsnagClient.leaveBreadcrumb("Failed to try and updateLocationInformation : $e")
              bugsnagClient.notify(e)
              Timber.d(e)
            }
          }
      ) { error ->
        bugsnagClient.leaveBreadcrumb("Failed to fetchSearchLocation : $error",)
        Timber.w(error, "Error trying to fetch the search location")
        analytics.onEventReceived(
            AnalyticsEvent.ErrorEvent("Failed to update anonymous user location : $error", "Location")
        )
      }
    } catch (ex: SSLHandshakeException) {
      // Connection, DNS, TLS handshake and timeout failures retry without an error report; other
      // exceptions are reported to Bugsnag before retrying.
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: UnknownHostException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: ConnectException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: SocketTimeoutException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (e: Exception) {
      bugsnagClient.notify(e)
      return Result.retry()
    }
    return Result.success()
  }

  private fun createAnonymousUser(): Result {
    try {
      // A record stored under uuid "-1" supplies the preferred temperature unit for the new user.
      // It is deleted only after the insert succeeds, so a failed insert leaves it in place.
      val existingUser = userDao.getByUuid("-1").blockingFirst().firstOrNull()

      bugsnagClient.leaveBreadcrumb("create anonymous user...")
      val response = apiService.createAnonymousUser().doOnError {
        bugsnagClient.leaveBreadcrumb("Error on initial create user")
      }.blockingGet()

      // One timestamp so lastSynced and lastUpdated match exactly.
      val timestamp = Date()

      // The non-null assertions throw if the server omits user, uuid, peripheralId or credentials;
      // that exception reaches the generic catch, which reports it and retries before anything is
      // stored.
      userDao.insert(
          UserRecord(
              uuid = response.user!!.uuid!!,
              token = response.credentials!!.token,
              isAnonymous = true,
              peripheralId = response.user!!.peripheralId!!,
              null,
              false,
              null,
              preferredTemperatureUnit = existingUser?.preferredTemperatureUnit,
              recentSearches = emptyList(),
              null,
              searchRegion = response.user!!.location?.region,
              locationIsoName = response.user!!.location?.isoCode,
              locationQuery = response.user!!.location?.locationQuery,
              searchDisplayLocation = response.user!!.location?.displayName,
              locationIsOverridden = response.user!!.location?.isOverridden ?: false,
              lastSynced = timestamp,
              lastUpdated = timestamp)
      ).blockingAwait()

      existingUser?.let {
        userDao.delete(it)
      }

      Timber.i("successfully created a new anonymous user")

      // The freshly inserted user is looked up again and logged in. The Result of that call is not
      // used, so a login failure here does not stop the device and strain steps.
      userDao.fetchAnonymousUsers().blockingFirst().filter { !it.isPlaceholder }.firstOrNull()?.let { currentUser ->
        loginAndFetchLocation(currentUser)
      }

      // Each stored device serial is passed to the scheduler to be recorded for the current user.
      val pods = deviceDao.fetchAllDevices().blockingFirst().map { it.serialNumber }
      pods.forEach { serialNumber ->
        workerService.recordDeviceForCurrentUser(
            applicationContext, serialNumber
        )
      }

      val podStrainUsage = podRecordsDao.getAll().blockingFirst()
      // Example: pod records for strains 7, 7 and 9 give two records. Strain 7 gets both serials,
      // the earliest firstSeen, the latest mostRecentSeen, and wasScanned if either pod was
      // scanned. Null serials are dropped, and missing dates fall back to now.
      val grouped = podStrainUsage.groupBy { it.strainId }

      // Build one strain usage record per strain from the stored pod records
      grouped.forEach { (strainId, entries) ->
        val strainUsageRecord = StrainUsageRecord(
            strainId = strainId,
            podSerials = entries.mapNotNull { it.podSerialNumber },
            firstUse = entries.mapNotNull { it.firstSeen }.minOrNull() ?: Date(),
            recentUse = entries.mapNotNull { it.mostRecentSeen }.maxOrNull() ?: Date(),
            isLow = false,
            wasScanned = entries.any { it.wasScanned },
            lastSynced = null,
            lastUpdated = Date())

        // A pod update is scheduled per strain with that strain's first pod serial, or null when
        // all its serials were null.
        strainUsageDao.insert(strainUsageRecord)
        workerService.schedulePodUpdate(applicationContext, strainUsageRecord.strainId,
            strainUsageRecord.podSerials.firstOrNull()
        )
      }

      // Success is reached only when the insert, delete and every strain and scheduling step above
      // completed without throwing.
      return Result.success()
    } catch (ex: UnknownHostException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: ConnectException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: SocketTimeoutException) {
      Timber.w("Unable to reach internet $ex")
      return Result.retry()
    } catch (ex: Exception) {
      // Any other failure, including a null response field or a database error, is logged, sent to
      // analytics and Bugsnag, and retried.
      Timber.w("Error creating a new anonymous user: $ex")
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[Anonymous User Worker] Error creating a new anonymous user: $ex", "Anonymous User Worker"))
      bugsnagClient.notify(ex)
      return Result.retry()
    }
  }
}
