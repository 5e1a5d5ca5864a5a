/*
 * Runs one device task (add, remove or update location info) for the serial number given in the
 * input data, and syncs it with the server on behalf of one local user. doWork picks that user and
 * checks it can act, then builds a device record or refreshes the stored one from the known-device
 * row. It then hands the record to one task method. Each task method calls the API with the user's
 * bearer token, writes any server reply back into the local device table, and turns each outcome
 * into success, retry or failure. Network errors, and HTTP errors other than 409 on add and 404 on
 * update, lead to retry.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticsEvent.ErrorEvent
import com.pax.app.analytics.AnalyticsEvent.WorkerReAuthRequestEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.EraLogDatabase
import com.pax.app.data.database.InternalLogDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import com.pax.peace.models.Model
import com.pax.peace.util.exhaustive
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException
import timber.log.Timber

class DeviceWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

  private val preferences: PreferenceStore = SharedPrefsSettingsStore(appContext)
  private val deviceMapper = SyncMapper(appContext)
  private val apiService: PaxApiService = ApiClient.createService(PaxApiService::class.java)
  private val userDb = AccountsDatabase.getInstance(appContext)
  private val knownDeviceDao = KnownDeviceDatabase.getInstance(appContext).knownDeviceDao()
  private val deviceDao = AccountsDatabase.getInstance(appContext).deviceDao()
  private val eraLogDao = EraLogDatabase.getInstance(appContext).deviceLogDao()
  private val internalLogDao = InternalLogDatabase.getInstance(appContext).internalLogDao()
  private val analytics = AnalyticsTracker.getInstance(appContext)
  /**
   * Used only when a registered user is no longer authenticated, to reset work state before this
   * worker retries.
   */
  private val reauthScheduler: ReAuthScheduler = WorkRequestScheduler()
  private val bugsnag = BugsnagHolder.getInstance(appContext)

  override fun doWork(): Result {
    // A missing serial number skips all work and ends in failure at the bottom of doWork.
    val deviceSerialNumber = inputData.getString("SERIAL_NUMBER_KEY")
    if (deviceSerialNumber != null) {

      // Null when no known-device row exists for this serial; the worker can still go on with a
      // stored device record alone.
      val knownDevice = knownDeviceDao.getByOwner(deviceSerialNumber).blockingFirst()?.firstOrNull()
      // Matches the input string against the enum constant names exactly, so an unknown or missing
      // task name gives null and ends in failure.
      val task = Task.values().find { it.name == inputData.getString("TASK_KEY") }
      if (task != null) {
        bugsnag.leaveBreadcrumb("DeviceWorker : $task")
        // Prefer a registered user, then a non-placeholder anonymous user, then any anonymous user
        val user = userDb.userDao().fetchRegisteredUsers().blockingFirst().firstOrNull()
            ?: userDb.userDao().fetchAnonymousUsers().blockingFirst().firstOrNull { !it.isPlaceholder }
            ?: userDb.userDao().fetchAnonymousUsers().blockingFirst().firstOrNull()
        // With no user of any kind, the error is logged and control falls through to the final
        // failure.
        if (user != null) {
          // A placeholder is chosen only when no other user exists, so retrying waits for a real
          // account to appear.
          if (user.isPlaceholder) {
            Timber.e("We only have the bootstrapped user, waiting for a real one...")
            return Result.retry()
          }
          // A registered user without authentication retries after a re-auth is requested;
          // anonymous users skip this check.
          if (!user.isAnonymous && !user.isAuthenticated) {
            Timber.i("Worker encountered un-authed user-- kicking off re-auth worker request")
            analytics.onEventReceived(WorkerReAuthRequestEvent("DeviceWorker"))
            reauthScheduler.resetWorkState(applicationContext)
            return Result.retry()
          }

          var deviceRecord = deviceDao.fetchDevice(deviceSerialNumber).blockingFirst().firstOrNull()
          // Without a known-device row the stored record is used unchanged; if both are absent the
          // check below fails the work.
          if (knownDevice != null) {
            if (deviceRecord == null) {
              // The log offset and last read index are seeded from the logs already stored, by
              // model. For example, an INTERNAL device whose highest stored event index is 120
              // gets 120 for both; PAX3 and PAX35 start at 0.
              val (logOffset, lastLogReadIndex) = when (knownDevice.model) {
                Model.ERA -> Pair(eraLogDao.getMaxEventTimeForDevice(deviceSerialNumber).blockingGet(), eraLogDao.getMaxEventIndexForDevice(deviceSerialNumber).blockingGet())
                Model.INTERNAL -> {
                  val logIndex = internalLogDao.getMaxEventIndex(deviceSerialNumber).blockingGet()
                  Pair(logIndex, logIndex)
                }
                Model.PAX3, Model.PAX35 -> Pair(0L, 0L)
              }
              deviceRecord = deviceMapper.createDeviceRecord(
                  logOffset, lastLogReadIndex, preferences.isTrackUsage(), knownDevice)
            } else {
              deviceRecord = deviceMapper.updateRecord(deviceRecord, knownDevice)
            }
          }
          if (deviceRecord == null) {
            Timber.e("Failed to perform ${task.name} for $deviceSerialNumber, no device record could be found")
            return Result.failure()
          }

          // The when has no else branch, so adding a Task constant needs a matching branch here.
          val result = when (task) {
            Task.REMOVE_DEVICE -> removeDevice(user, deviceRecord)
            Task.ADD_DEVICE -> addDevice(user, deviceRecord)
            Task.UPDATE_LOCATION_INFO -> updateDevice(user, deviceRecord)
          }
          result.exhaustive
          return result
        } else {
          Timber.e("Unable to find user account for $task : $deviceSerialNumber")
        }
      }
    }
    return Result.failure()
  }

  /**
   * Maps the record to its server form, posts it for the user, then stores the server's returned
   * copy rather than the local one. For anonymous users the stored row always has shareData set to
   * false.
   */
  private fun addDevice(user: UserRecord, device: DeviceRecord): Result {
    try {
      val serverDevice = deviceMapper.toServerDevice(device, user.isAnonymous)
      bugsnag.leaveBreadcrumb("record device for user...")
      val updated = apiService.recordDeviceForUser(user.bearerToken, serverDevice).blockingGet()
      val deviceRecord = deviceMapper.toDeviceRecord(updated)
      store(if (user.isAnonymous) deviceRecord.copy(shareData = false) else deviceRecord)
      return Result.success()
    } catch (e: UnknownHostException) {
      Timber.w("Unable to reach internet $e")
      return Result.retry()
    } catch (e: HttpException) {
      // A 409 conflict is reported with the device's connect and sync times and ends in failure,
      // so it is not retried.
      if (e.code() == 409) {
        Timber.w("409 - There is a conflict we should handle w/ user ${user.uuid} and device ${device.peripheralId} ....connected ${device.lastConnected} / synced ${device.lastSynced} :: $e")
        bugsnag.notify(IllegalStateException("Conflict w/ device ${device.peripheralId} : connected ${device.lastConnected} / synced ${device.lastSynced}")) { event ->
          event.addMetadata("Device", mapOf("last connected" to device.lastConnected, "synced" to device.lastSynced))
          true
        }
        return Result.failure()
      }

      // Any other HTTP code is reported and passed to SessionGuard along with the user, then
      // retried.
      bugsnag.notify(e)

      SessionGuard.handleSessionError(userDb.userDao(), user, e)
      Timber.w(e, "${e.code()} - Failed to add device. Will try again later.")

      return Result.retry()

    } catch (e: Exception) {
      // RxJava's blockingGet rethrows checked exceptions wrapped in a RuntimeException, so a host
      // lookup failure arrives here as the cause and still retries. All other errors here fail.
      if (e is RuntimeException && e.cause is UnknownHostException) {
        Timber.w("Unable to reach internet $e")
        return Result.retry()
      }
      analytics.onEventReceived(ErrorEvent("[Device Worker] Error adding a device: $e", "Device Worker"))
      Timber.w("[DW] error trying to add device : $e")
      bugsnag.notify(e)
      return Result.failure()
    }
  }

  /** The server's copy replaces the stored row (a plain insert aborts on it), or is stored as new. */
  private fun store(record: DeviceRecord) =
      if (deviceDao.fetchDevice(record.serialNumber).blockingFirst().isEmpty()) deviceDao.insert(record) else deviceDao.update(record)

  /**
   * Deletes on the server first, then the local device row and the known-device row; the local
   * rows are removed only after the server call succeeds. Any exception retries, and the local
   * rows remain in place for the next attempt.
   */
  private fun removeDevice(user: UserRecord, device: DeviceRecord): Result {
    try {
      bugsnag.leaveBreadcrumb("delete device...")
      apiService.deleteDevice(user.bearerToken, device.serialNumber).blockingAwait()
      deviceDao.delete(device)
      knownDeviceDao.deleteById(device.serialNumber)
      return Result.success()

    } catch (e: Exception) {
      analytics.onEventReceived(ErrorEvent("[Device Worker] Error removing a device: $e", "Device Worker"))
      Timber.w("There was an error attempting to remove device ${device.serialNumber} from user account: $e")
      SessionGuard.handleSessionError(userDb.userDao(), user, e)
      Bugsnag.notify(e)
      return Result.retry()
    }
  }

  /**
   * Sends the record's update form for its serial number and stores the server's returned record
   * through store.
   */
  private fun updateDevice(user: UserRecord, device: DeviceRecord): Result {
    try {
      val serverUpdate = deviceMapper.toServerUpdate(device)
      bugsnag.leaveBreadcrumb("update device for user...")
      val updated = apiService.updateDeviceForUser(user.bearerToken, device.serialNumber, serverUpdate).blockingGet()
      val deviceRecord = deviceMapper.toDeviceRecord(updated)
      store(deviceRecord)
      return Result.success()

    } catch (e: Exception) {
      // Network causes, whether wrapped or thrown bare, are only logged here and then continue to
      // the shared handling below.
      if (e is RuntimeException && (e.cause is SocketTimeoutException || e.cause is ConnectException || e.cause is UnknownHostException || e.cause is SSLHandshakeException)) {
        Timber.w("Unable to reach internet $e")
      }
      if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException || e is SSLHandshakeException) {
        Timber.w("Unable to reach internet $e")
      }

      // A 404 ends in failure before any analytics event, session handling or report is sent.
      if (e is HttpException && e.code() == 404) {
        // we have an update request for a device that is not recognized by the server...
        Timber.w("[DW] we got a 404 updating device data:: $e")
        return Result.failure()
      }

      analytics.onEventReceived(ErrorEvent("[Device Worker] Error updating a device's location info: $e", "Device Worker"))
      SessionGuard.handleSessionError(userDb.userDao(), user, e)

      // Unlike addDevice, a 409 here is only logged differently and still ends in retry.
      if (e is HttpException && e.code() == 409) {
        Timber.w("[DW] we got an out of date conflict updating device data....connected ${device.lastConnected} / synced ${device.lastSynced} / location ${device.lastKnownLocationTime} :: $e")
      } else {
        Timber.w("[DW] error trying to update device info : $e")
      }

      Bugsnag.notify(e) {
        it.addMetadata("PaxDevice", mapOf(
            Pair("last synced", device.lastConnected),
            Pair("last updated", device.lastSynced),
            Pair("now", Date())
        ))
        true
      }

      return Result.retry()
    }
  }

  /**
   * Constant names are compared with the TASK_KEY input string, so renaming a constant changes
   * which requests are accepted.
   */
  enum class Task {
    REMOVE_DEVICE,
    ADD_DEVICE,
    UPDATE_LOCATION_INFO
  }

  companion object DeviceTags {
    /**
     * Both tag builders embed the serial number; their different prefixes keep add/remove tags and
     * update tags for the same device distinct.
     */
    fun deviceWorkTag(deviceSerialNumber: String): String {
      return "device work $deviceSerialNumber"
    }

    fun updateDeviceWorkTag(deviceSerialNumber: String): String {
      return "update device work $deviceSerialNumber"
    }
  }
}
