/*
 * Fetches a strain's details and its CoA batch results from the API and stores them in the pods
 * database, as a WorkManager job. doWork picks a user to supply the bearer token and reads
 * "strainId" from the input data. It then saves the brand and strain records, links an optional
 * pod serial number to its batch, and finally saves every batch result for the strain. Missing
 * input and 404s end in failure, other fetch errors and a missing user end in retry, and anything
 * else ends in success. Both batch paths share saveBatchResults to turn responses into
 * CoABatchResult rows.
 */
package com.pax.app.data.worker

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bugsnag.android.Client
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.BatchResultsResponse
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.util.BugsnagHolder
import retrofit2.HttpException
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The two-argument constructor has the signature WorkManager's default factory calls by
 * reflection, and it builds every dependency from app-wide instances. The primary constructor lets
 * a caller pass those dependencies in directly.
 */
class PodDetailsWorker(appContext: Context,
                       workerParams: WorkerParameters,
                       private val apiService: PaxApiService,
                       private val podDb: PodsDatabase,
                       private val userDao: UserRecordDao,
                       private val analytics: AnalyticsTracker,
                       private val bugsnagClient: Client) : Worker(appContext, workerParams) {

  constructor(
    appContext: Context,
    workerParams: WorkerParameters
  ) :
      this(
        appContext,
        workerParams,
        ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(appContext),
        AccountsDatabase.getInstance(appContext).accountDao(),
        AnalyticsTracker.getInstance(appContext),
        BugsnagHolder.getInstance(appContext)
      )

  companion object {
    // The pod id is embedded in the name, so each id gives its own name: "A1" gives "network work
    // request [A1]".
    fun getWorkName(podId: String) = "network work request [$podId]"
  }

  override fun doWork(): Result {
    bugsnagClient.leaveBreadcrumb("PodDetailsWorker")

    // Prefer a registered user, otherwise fall back to the first non-placeholder anonymous user
    val allUsers = userDao.fetchRegisteredUsers()
      .blockingFirst()
      .firstOrNull() ?: userDao.fetchAnonymousUsers()
      .blockingFirst()
      .firstOrNull { !it.isPlaceholder }

    // bearerToken is resolved with the chosen user as receiver, and each return inside the block
    // leaves doWork directly. If neither DAO stream yields a user, the block is skipped and the
    // elvis at its end returns Result.retry().
    return allUsers?.run {
      val serialNumber = inputData.getString("strainId")

      // A null, empty or whitespace id fails for good, since a retry would run with the same
      // input.
      if (serialNumber.isNullOrBlank()) {
        Timber.w("Missing Strain ID for Pod Details Worker [$serialNumber]")
        return Result.failure()
      }

      Timber.d("Beginning pod lookup network calls for [$serialNumber]")

      val strainDetails: PodResponse

      try {
        bugsnagClient.leaveBreadcrumb("fetch pod...")

        strainDetails = apiService.fetchPod(bearerToken, serialNumber)
          .blockingGet()
      } catch (notFound: HttpException) {
        // A 404 means the server has no such strain, so the job fails for good. Any other HTTP
        // code is reported and retried.
        if (notFound.code() == 404) {
          Timber.e("404 - Unable to find [$serialNumber]")
          return Result.failure()
        } else {
          bugsnagClient.notify(notFound)

          Timber.w(
            "${notFound.code()} - Failed to lookup strain details for [$serialNumber]. Will try again later.",
            notFound
          )

          return Result.retry()
        }
      } catch (e: Exception) {
        bugsnagClient.notify(e)

        Timber.w(
          "Failed to lookup strain details for [$serialNumber]. Will try again later.",
          e
        )

        return Result.retry()
      }

      // The pod is stored before the batch lookups, so it stays saved even when those lookups
      // fail, including the 404 failure below.
      saveFetchedPod(podDb, strainDetails)

      val podSerialNumber = inputData.getString("podSerialNumber")

      // This input is optional. syncBatchResult catches its own errors, so it never changes the
      // Result.
      if (!podSerialNumber.isNullOrBlank()) {
        syncBatchResult(podDb, podSerialNumber, bearerToken, serialNumber)
      }

      try {
        bugsnagClient.leaveBreadcrumb("(a) batch results...")

        val batchResults = apiService.batchResults(serialNumber, bearerToken).blockingGet()
        saveBatchResults(podDb, batchResults.results.orEmpty())
      } catch (fetchError: HttpException) {
        // Other HTTP codes are reported with the code and pod serial as metadata, then fall
        // through to success. The callback returns true, so the report is sent.
        if (fetchError.code() != 404) {
          bugsnagClient.notify(fetchError) {
            it.addMetadata(
              "StruggleBus", mapOf(
                "code" to fetchError.code(),
                "serial" to podSerialNumber
              )
            )

            true
          }

          Timber.e(
            fetchError,
            "Failed to retrieve coa results for strain id [$serialNumber]"
          )
        } else {
          Timber.w(
            "404 - Failed to look up batch info for $serialNumber"
          )

          // The job fails, but the pod and any batch synced above stay stored.
          return Result.failure()
        }
      }

      return Result.success()
    } ?: Result.retry()
  }

  private fun saveFetchedPod(database: PodsDatabase, entity: PodResponse) {
    database.brandDetailsDao().insert(
      entity.toBrandRecord()
    )

    database.strainDetailsDao().insert(entity.toEntity())
  }

  /**
   * Fetches the single batch result for one pod serial, stores it, and sets that pod's status to
   * its batch id. Every failure is logged, and all failures except a 404 also go to analytics and
   * Bugsnag. Nothing is rethrown.
   */
  private fun syncBatchResult(
    database: PodsDatabase,
    podSerialNumber: String,
    bearerToken: String,
    strainId: String
  ) {
    try {
      bugsnagClient.leaveBreadcrumb("(b) batch results...")

      val singleBatchResponse = apiService.batchResult(
        podSerialNumber,
        bearerToken
      )
        .blockingGet()

      saveBatchResults(database, listOf(singleBatchResponse))

      // A null batchId makes !! throw, and the generic catch below handles it. By then the result
      // rows have already been inserted.
      database.podDetailsDao()
        .updateStatus(
          podSerialNumber,
          singleBatchResponse.batchId!!
        )

      Timber.d("Just associated pod serial number [$podSerialNumber] w/ batch id [${singleBatchResponse.batchId}] for strain [$strainId]")
    } catch (fetchError: HttpException) {
      if (fetchError.code() != 404) {
        Timber.e(
          fetchError,
          "Failed to retrieve single coa result for strain id [$strainId] / pod serial number [$podSerialNumber]"
        )

        analytics.onEventReceived(
          AnalyticsEvent.ErrorEvent(
            "[Pod Details Worker] Error looking up and syncing batch id for pod [$strainId]/[$podSerialNumber]: $fetchError",
            "Pod Details Worker"
          )
        )

        bugsnagClient.notify(fetchError) {
          it.addMetadata(
            "StruggleBus", mapOf(
              "code" to fetchError.code(),
              "serial" to podSerialNumber
            )
          )

          true
        }
      } else {
        Timber.w(
          "404 - Failed to look up & sync batch info for $strainId"
        )
      }
    } catch (fatal: Exception) {
      Timber.e(
        fatal,
        "Failed to read & save results for [$strainId]/[$podSerialNumber]"
      )

      analytics.onEventReceived(
        AnalyticsEvent.ErrorEvent(
          "[Pod Details Worker] Error looking up and syncing batch id for pod [$strainId]/[$podSerialNumber]: $fatal",
          "Pod Details Worker"
        )
      )

      bugsnagClient.notify(fatal)
    }
  }

  /**
   * Only responses with a parsed result are kept. Null ids, lab names and component names become
   * empty strings.
   */
  private fun saveBatchResults(database: PodsDatabase, batchResults: List<BatchResultsResponse>) {
    batchResults
      .filter { it.parsedBatchResult != null }
      .map {
        // testDate is parsed as year-month-day text with a fresh US-locale formatter for each row.
        // A parse error here propagates to the caller.
        it.parsedBatchResult?.let { parsed ->
          CoABatchResult(
            id = it.id.orEmpty(),
            strainId = it.strainId.orEmpty(),
            batchId = it.batchId.orEmpty(),
            testLab = parsed.testLab.orEmpty(),
            testDate = SimpleDateFormat(
              "yyyy-MM-dd",
              Locale.US
            ).parse(parsed.testDate)!!,
            totalCannabinoidPercent = parsed.totalCannabinoidPercent,
            totalCbdPercent = parsed.totalCbdPercent,
            totalThcPercent = parsed.totalThcPercent,
            cannabinoids = parsed.parsedCannabinoids.orEmpty().map { c ->
              CoABatchResult.CoAComponent(
                name = c.fieldName.orEmpty(),
                percentage = c.fieldValue
              )
            },
            terpenes = parsed.parsedTerpenes.orEmpty().map { c ->
              CoABatchResult.CoAComponent(
                name = c.fieldName.orEmpty(),
                percentage = c.fieldValue
              )
            },
            testResults = parsed.parsedTestResults.orEmpty().map { c ->
              CoABatchResult.CoATestResult(
                testName = c.testName.orEmpty()
              )
            }
          )
        }
      }
      .filterNotNull()
      .forEach { database.coaBatchDao().insert(it) }
  }
}
