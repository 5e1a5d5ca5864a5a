/*
 * Runs A/B-test background jobs: enrolling a user in experiment variations, and reporting that a
 * user viewed or succeeded in one experiment. doWork reads the task name and experiment code from
 * the input data, picks one local user account, checks that it is usable, then sends the task to
 * enrollUser, recordView or recordSuccess. Enrollment stores the server's variations locally
 * through the A/B-test DAO. Recording a view or success reads those stored rows back, so it only
 * succeeds after an earlier enrollment. Each path maps its outcome to a WorkManager Result,
 * retrying on network errors.
 */
package com.pax.app.data.worker

import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.ABTestDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.SessionGuard
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import timber.log.Timber
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * All collaborators are passed in through the primary constructor, so they can be swapped out; the
 * secondary constructor is the one WorkManager's default factory calls.
 */
class ABTestWorker(
  appContext: Context,
  workerParams: WorkerParameters,
  private val apiService: PaxApiService,
  private val userDao: UserRecordDao,
  private val abTestDao: ABTestDao,
  private val conversionService: SyncMapper,
  private val analytics: AnalyticsTracker,
  private val workerService: DeviceWorkScheduler,
  private var bugsnagClient: Client
) : Worker(appContext, workerParams) {

  /**
   * Builds every dependency from the application context; both DAOs come from the same
   * AccountsDatabase instance.
   */
  constructor(
    appContext: Context,
    workerParams: WorkerParameters
  ) : this(
    appContext = appContext,
    workerParams = workerParams,
    apiService = ApiClient.createService(PaxApiService::class.java),
    userDao = AccountsDatabase.getInstance(appContext).accountDao,
    abTestDao = AccountsDatabase.getInstance(appContext).abTestRecordDao,
    conversionService = SyncMapper(appContext),
    analytics = AnalyticsTracker.getInstance(appContext),
    workerService = DefaultDeviceWorkScheduler(),
    bugsnagClient = BugsnagHolder.getInstance(appContext)
  )

  /**
   * Runs synchronously on WorkManager's background thread, which is why every Rx call below
   * blocks.
   */
  override fun doWork(): Result {
    bugsnagClient.leaveBreadcrumb("ABTestWorker")
    // On API levels 23 and below the job reports success without doing anything, so WorkManager
    // will not retry it.
    if(Build.VERSION.SDK_INT in 1..23) {
      return Result.success()
    }

    // Matches the raw input string against the enum constant names; a missing or unknown name
    // leaves type null and ends in failure at the bottom.
    val type = TaskType.values().find { it.name == inputData.getString(TASK_KEY) }
    if(type != null) {
      val experimentCode = inputData.getString(EXPERIMENT_CODE_KEY)
      // Picks the first registered user if there is one, otherwise the first non-placeholder
      // anonymous user, otherwise any anonymous user. A placeholder can still be chosen here,
      // which the next check turns into a retry.
      val user = userDao.fetchRegisteredUsers().blockingFirst().firstOrNull()
          ?: userDao.fetchAnonymousUsers().blockingFirst().find { u -> !u.isPlaceholder }
          ?: userDao.fetchAnonymousUsers().blockingFirst().firstOrNull()

      if(user == null) {
        Timber.e("Unable to find user account for a/b test worker doing task $type, trying again...")
        return Result.retry()
      }
      if(user.isPlaceholder) {
        Timber.e("We only have the bootstrapped user, waiting for a real one...")
        return Result.retry()
      }

      // A non-anonymous user without authentication resets the scheduled work through
      // workerService and retries this job.
      if(!user.isAnonymous && !user.isAuthenticated) {
        Timber.i("Worker encountered un-authed user-- kicking off re-auth worker request")
        analytics.onEventReceived(AnalyticsEvent.WorkerReAuthRequestEvent("ABTestWorker"))
        workerService.resetWorkState(applicationContext)
        return Result.retry()
      }

      return when(type) {
        TaskType.ENROLL_USER -> enrollUser(user = user)
        TaskType.RECORD_USER_VIEW -> {
          // A missing or blank experiment code cannot be fixed by retrying, so the job fails at
          // once; the same check guards RECORD_USER_SUCCESS.
          if(experimentCode == null || experimentCode.isBlank()) {
            Timber.w("Missing experiment code for AB Test Worker trying to record user view")
            return Result.failure()
          }

          recordView(user = user, experimentCode = experimentCode!!)
        }
        TaskType.RECORD_USER_SUCCESS -> {
          if(experimentCode == null || experimentCode.isBlank()) {
            Timber.w("Missing experiment code for AB Test Worker trying to record user success")
            return Result.failure()
          }

          recordSuccess(user = user, experimentCode = experimentCode!!)
        }
      }
    }

    // Reached only when the task name matched no TaskType.
    return Result.failure()
  }

  /**
   * Fetches the user's assigned variations, converts them to local rows keyed by the user's uuid,
   * and inserts each row one at a time. Network failures retry; HTTP 404 and 422 fail for good.
   */
  private fun enrollUser(user: UserRecord): Result {
    return try {
      bugsnagClient.leaveBreadcrumb("assign user variation...")
      val result = apiService.assignUserVariation(user.bearerToken).blockingGet()

      result.let {
        conversionService.toDeviceLogs(it, user.uuid).forEach { model ->
          abTestDao.insert(model)
        }
      }

      Result.success()
    } catch (e: SSLHandshakeException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: UnknownHostException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: ConnectException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: SocketTimeoutException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: retrofit2.HttpException) {
      Timber.w("There was an error attempting to enroll user ${user.uuid} in a/b tests: $e")
      // A 404 fails without reporting; a 422 is reported with the uuid and the server message,
      // then fails.
      if (e.code() == 404) {
        Result.failure()
      } else if (e.code() == 422) {
        bugsnagClient.notify(e) {
          it.addMetadata("StruggleBus", mapOf("uuid" to user.uuid, "message" to e.message()))
          true
        }
        Result.failure()
      } else {
        // Any other HTTP status goes to the session guard, is logged as an analytics error and
        // reported, then retried.
        SessionGuard.instance.handleError(
          userDao = userDao,
          user = user,
          e = e
        )
        analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[AB Test Worker] Error enrolling user in ab tests: $e", "AB Test Worker"))
        bugsnagClient.notify(e) {
          it.addMetadata("A/B Tests", mapOf("uuid" to user.uuid))
          true
        }
        Result.retry()
      }
    } catch (e: RuntimeException) {
      if (e.cause is SocketTimeoutException) {
        Timber.w("Unable to reach internet $e")
      } else {
        bugsnagClient.notify(e) {
          it.addMetadata("StruggleBus", mapOf("cause?" to e, "root cause?" to e.cause, "words?" to e.localizedMessage))
          true
        }
      }
      Result.retry()
    } catch (e: Exception) {
      if (e is RuntimeException && (e.cause is SocketTimeoutException
              || e.cause is ConnectException
              || e.cause is UnknownHostException
              || e.cause is SSLHandshakeException)) {
        Timber.w("Unable to reach internet $e")
      }
      if(e is retrofit2.HttpException && e.code() == 404) {
        Timber.w("There was an error attempting to enroll user ${user.uuid} in a/b tests: $e")
        return Result.failure()
      } else if (e is retrofit2.HttpException && e.code() == 422) {
        Timber.w("There was an error attempting to enroll user ${user.uuid} in a/b tests: $e")
        bugsnagClient.notify(e) {
          it.addMetadata("StruggleBus", mapOf("uuid" to user.uuid, "message" to e.message()))
          true
        }
        return Result.failure()
      }
        Timber.w("There was an error attempting to enroll user ${user.uuid} in a/b tests: $e")
        SessionGuard.instance.handleError(
          userDao = userDao,
          user = user,
          e = e
        )
        analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[AB Test Worker] Error enrolling user in ab tests: $e", "AB Test Worker"))
        bugsnagClient.notify(e) {
          it.addMetadata("A/B Tests", mapOf("uuid" to user.uuid))
          true
        }
        Result.retry()
    }
  }

  /**
   * Needs a stored enrollment for this experiment; the variation code from the first stored row is
   * attached to the analytics event sent after the server call succeeds.
   */
  private fun recordView(user: UserRecord, experimentCode: String): Result {
    return try {
      // blockingFirst takes only the first emission of the DAO's stream, giving the rows stored at
      // that moment.
      val experiments = abTestDao.getByExperimentCode(uuid = user.uuid, experimentCode = experimentCode).blockingFirst()
      val enrolledVariation = experiments.firstOrNull()?.variationCode

      // No local enrollment means the view cannot be attributed, so the job fails instead of
      // retrying.
      if(enrolledVariation == null) {
        Timber.w("Unable to find experiment enrollment for experiment [$experimentCode] w/ user [${user.uuid}] ")
        Result.failure()
      }
      else {
        bugsnagClient.leaveBreadcrumb("record experiment view...")
        // The request is subscribed on the IO scheduler, but blockingGet still holds this worker
        // thread until it finishes, and any error is thrown into the catch blocks below.
        apiService.recordExperimentView(user.bearerToken, experimentCode)
          .subscribeOn(Schedulers.io())
          .blockingGet()

        // The analytics event is sent only after the server call returns without throwing.
        analytics.onEventReceived(
          AnalyticEvent.experimentView(
            experimentCode = experimentCode,
            variationCode = enrolledVariation
          )
        )
        Result.success()
      }
    } catch (e: UnknownHostException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: ConnectException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: SocketTimeoutException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: Exception) {
      Timber.w("There was an error attempting to record user ${user.uuid} view of experiment $experimentCode: $e")
      SessionGuard.instance.handleError(
        userDao = userDao,
        user = user,
        e = e
      )
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[AB Test Worker] Error recording user view of ab test: $e", "AB Test Worker"))
      bugsnagClient.notify(e)
      Result.retry()
    }
  }

  /**
   * Follows the same steps as recordView, but calls the success endpoint and sends a success event
   * instead.
   */
  private fun recordSuccess(user: UserRecord, experimentCode: String): Result {
    return try {
      val experiments = abTestDao.getByExperimentCode(uuid = user.uuid, experimentCode = experimentCode).blockingFirst()
      val enrolledVariation = experiments.firstOrNull()?.variationCode

      if(enrolledVariation == null) {
        Timber.w("Unable to find experiment enrollment for experiment [$experimentCode] w/ user [${user.uuid}] ")
        Result.failure()
      }
      else {
        bugsnagClient.leaveBreadcrumb("record experiment success...")
        apiService.recordExperimentSuccess(user.bearerToken, experimentCode)
          .subscribeOn(Schedulers.io())
          .blockingGet()

        analytics.onEventReceived(
          AnalyticEvent.experimentSuccess(
            experimentCode = experimentCode,
            variationCode = enrolledVariation
          )
        )
        Result.success()
      }
    } catch (e: UnknownHostException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: ConnectException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: SocketTimeoutException) {
      Timber.w("Unable to reach internet $e")
      Result.retry()
    } catch (e: Exception) {
      Timber.w("There was an error attempting to record user ${user.uuid} success in experiment $experimentCode: $e")
      SessionGuard.instance.handleError(
        userDao = userDao,
        user = user,
        e = e
      )
      analytics.onEventReceived(AnalyticsEvent.ErrorEvent("[AB Test Worker] Error recording user success in ab test: $e", "AB Test Worker"))
      bugsnagClient.notify(e)
      Result.retry()
    }
  }

  /**
   * The constant names are what the TASK_KEY input value must equal exactly for doWork to find a
   * task.
   */
  enum class TaskType {
    ENROLL_USER,
    RECORD_USER_VIEW,
    RECORD_USER_SUCCESS
  }

  companion object {
    private const val TASK_KEY = "TASK_KEY"
    private const val EXPERIMENT_CODE_KEY = "EXPERIMENT_CODE_KEY"

    /**
     * Builds a readable label, for example describeTask(TaskType.ENROLL_USER) gives "ab test
     * ENROLL_USER for experiment all".
     */
    fun describeTask(task: TaskType, experimentCode: String = "all"): String {
      return "ab test ${task.name} for experiment $experimentCode"
    }
  }
}
