/*
 * Runs log sync for one device session through three RxJava subjects. requestLogs registers this
 * object as the replay listener and feeds logRequestSubject, which sends each request to the
 * device one second later. Replayed events return through onReplayEvents into rawLogsSubject. A
 * non-empty batch is written to the database through logsForDatabaseSubject and advances the read
 * position (lastEventTime, pendingCount) used for the next request. An empty batch saves that
 * position to preferences and polls again after ten seconds, and shutdown sets a flag and disposes
 * every subscription held in disposables.
 */
package com.pax.app.devicelog2

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.DeviceListener
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.model.EraDeviceLog
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.extensions.addTo
import com.pax.app.devicelog.DeviceLogStore
import com.pax.app.devicelog.ShutdownHandler
import com.pax.app.dialog.PreferenceStore
import com.pax.peace.devices.DeviceSession
import com.pax.peace.models.LogSyncRequest
import com.pax.peace.models.Model
import com.pax.peace.models.events.EraLogEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 *
 * Provides a method for logging to persist and sync device analytics data from devices.
 *
 */
class LogSyncManager(
    private val context: Context,
    private val connectedEraDevice: DeviceSession,
    private val paxPreferences: PreferenceStore,
    private val deviceLogService: DeviceLogStore<EraDeviceLog>,
    private val analytics: DeviceListener,
    private val deviceDao: DeviceRecordDao = AccountsDatabase.getInstance(context).deviceRecordDao(),

    private val timeSyncOperator: LogTransformer<EraDeviceLog> = TimeSyncLogProcessor(),
    private val service: DeviceWorkScheduler = WorkRequestScheduler(),
    private val readLogsScheduler: Scheduler = Schedulers.computation(),
    private val recordLogsScheduler: Scheduler = Schedulers.io(),
    private var logIndex: Long,
    private val progressCallback: () -> Unit = NoOpCallback
) : ShutdownHandler, DeviceSession.ReplayListener {

    /**
     * Set only by shutdown and never cleared, it is checked by requestLogs, by the send step and
     * before markUpdated.
     */
    private var shutdownRequested = false

    /**
     * Event time of the last event in the previous non-empty batch; with pendingCount it forms the
     * next request.
     */
    private var lastEventTime: Long = 0L
    private var pendingCount: Int = 0
    private val rawLogsSubject = PublishSubject.create<List<EraLogEvent>>()
    private val logRequestSubject = PublishSubject.create<LogSyncRequest>()
    private val logsForDatabaseSubject = PublishSubject.create<List<EraLogEvent>>()
    private val disposables = CompositeDisposable()
    /**
     * Kept so that a finished count check or poll timer can be removed from disposables before the
     * next empty batch adds new ones.
     */
    private var countCheck: Disposable? = null
    private var pollTimer: Disposable? = null

    override fun shutdown() {
        shutdownRequested = true
        connectedEraDevice.setReplayListener(null)
        disposables.clear()
    }

    init {
        // Every batch, empty ones included, is handled on readLogsScheduler; once an error reaches
        // the handler below, RxJava ends this subscription and later batches are not processed.
        rawLogsSubject
            .observeOn(readLogsScheduler)
            .subscribe({ eraLogs ->
                if (eraLogs.isEmpty()) scheduleSyncChecks() else processLogBatch(eraLogs)
            },
                { error ->
                    Timber.e(error, "Error encountered processing raw logs")
                    analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                            "Error processing : $error",
                            "Logging"
                        )
                    )
                    Bugsnag.notify(error)
                }
            )
            .addTo(disposables)

        // The device time is sent once, while the manager is being built and before any log
        // request.
        connectedEraDevice.sendTime()
        // The shutdown flag is read after the one-second delay, so a request queued just before
        // shutdown is not sent.
        logRequestSubject
            .observeOn(readLogsScheduler)
            .delay(1, TimeUnit.SECONDS, readLogsScheduler)
            .subscribe { requestPayload ->
                if (shutdownRequested) return@subscribe
                Timber.d(
                    "Fetching logs: Offset: ${requestPayload.offset.toInt()} Time:${requestPayload.timeStamp}"
                )
                connectedEraDevice.sendLogSyncRequest(requestPayload)
            }
            .addTo(disposables)

        // The batch is reversed before numbering, so with logIndex at 10 a batch [a, b, c] becomes
        // c=11, b=12, a=13, and logIndex keeps rising across batches. Each later step blocks on
        // the store on recordLogsScheduler, and the subscriber receives the pending set that was
        // just stored as sent.
        logsForDatabaseSubject
            .observeOn(recordLogsScheduler)
            .map { logs ->
                logs.reversed().map { eraLogEvent ->
                    // Create the device log object with the next index.
                    eraLogEvent.mapToDeviceLog(++logIndex)
                }
            }
            .map { syncedLogs -> deviceLogService.saveLogs(syncedLogs).blockingAwait() }
            .map { deviceLogService.fetchLogsByStatus(connectedEraDevice.hardwareVersion2).blockingGet() }
            .map { timeSyncOperator.transform(it) }
            .map { adjustedLogs -> deviceLogService.insertLogs(adjustedLogs).blockingAwait(); adjustedLogs }
            .map { deviceLogService.fetchPendingLogs(connectedEraDevice.hardwareVersion2).blockingGet() }
            .map { pendingLogs ->
                val afterUpdate = pendingLogs.map { it.copy(sentToServer = true) }
                // The list from before the copy is passed on, so the reported logs still carry
                // sentToServer = false.
                deviceLogService.insertLogs(afterUpdate).blockingAwait(); pendingLogs
            }
            .subscribe({ pendingLogs ->

                progressCallback()
                // Progress is reported first, then one analytics state change is sent per pending
                // log.
                pendingLogs.map { log ->
                    AnalyticEvent.factory.logEvent(log.model,
                        log.deviceSerialNumber,
                        log.eventType,
                        log.adjustedEventTime,
                        log.eventTime,
                        log.index,
                        log.data
                    )
                }.forEach {
                    analytics.onStateChanged(it)
                }

                // The log with the latest eventTime sets the device's stored range; with no
                // pending logs, neither the range nor the user's device record is updated.
                val lastLog = pendingLogs.maxByOrNull { it.eventTime }
                if (lastLog != null) {
                    deviceDao.updateRange(connectedEraDevice.hardwareVersion2, lastLog.eventTime, lastLog.index)
                    service.recordDeviceForCurrentUser(context, connectedEraDevice.hardwareVersion2, true)
                }
            },

                { error ->
                    Timber.e(error, "Error encountered trying to sync logs")
                    analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                            "Error syncing : $error",
                            "Logging"
                        )
                    )
                    Bugsnag.notify(error)
                }
            )
            .addTo(disposables)
    }

    /**
     * offset is narrowed with toByte, so values outside -128..127 wrap.
     */
    fun requestLogs(offset: Int, time: Long) {
        if (shutdownRequested) return
        connectedEraDevice.setReplayListener(this@LogSyncManager)
        val logRequest = LogSyncRequest(offset.toByte(), time)
        logRequestSubject.onNext(logRequest)
    }

    override fun onReplayEvents(logs: List<EraLogEvent>, connectedEraDevice: DeviceSession) {
        // Events with eventTime -1 are dropped; if none are left, the empty list still goes on and
        // leads to scheduleSyncChecks.
        val validEraLogs = logs.filter { it.eventTime != -1L }
        Timber.d("Just received ${validEraLogs.size} logs")
        if (validEraLogs.isNotEmpty() && !shutdownRequested) deviceLogService.markUpdated()
        rawLogsSubject.onNext(validEraLogs)
    }

    /**
     * adjustedEventTime starts at 0 and sentToServer at false; the database chain fills the first
     * through timeSyncOperator and later stores the log with the second set to true.
     */
    fun EraLogEvent.mapToDeviceLog(index: Long): EraDeviceLog =
        EraDeviceLog(
            id = null,
            index = index,
            deviceSerialNumber = connectedEraDevice.hardwareVersion2,
            model = Model.ERA,
            eventType = logEventType,
            eventTime = eventTime,
            adjustedEventTime = 0L,
            data = data,
            sentToServer = false
        )

    private fun processLogBatch(eraLogs: List<EraLogEvent>) {
        // Take the time out for the last event that happened, then grab all of
        // the logs that happened at that time.
        logsForDatabaseSubject.onNext(eraLogs)
        val batchTime = eraLogs.last().eventTime
        val batchListCount = eraLogs.filter { it.eventTime == batchTime }.size
        // If the previous batch ended at time 500 with pendingCount 3 and this one ends at 500
        // with two events at that time, pendingCount becomes 5 and the request is (5, 500); a
        // batch ending at 620 with one event there resets it to 1.
        pendingCount = if (batchTime == lastEventTime) pendingCount + batchListCount
        else batchListCount

        lastEventTime = batchTime

        // pendingCount is narrowed to a byte here, so counts above 127 wrap.
        val payload = LogSyncRequest(pendingCount.toByte(), batchTime)

        logRequestSubject.onNext(payload)
    }

    private fun scheduleSyncChecks() {
        // The current read position is stored under the hardwareVersion2 key before polling
        // starts.
        paxPreferences.putIntValue(connectedEraDevice.hardwareVersion2, pendingCount)
        paxPreferences.putLongValue(connectedEraDevice.hardwareVersion2, lastEventTime)

        countCheck?.takeIf { it.isDisposed }?.let { disposables.delete(it) }
        pollTimer?.takeIf { it.isDisposed }?.let { disposables.delete(it) }

        // progressCallback runs for every count, but the time is resent only when more than 10
        // logs are counted, so a count of exactly 10 does not trigger it.
        countCheck = deviceLogService.countLogs(connectedEraDevice.hardwareVersion2).subscribe { count ->
            progressCallback()
            if (count <= 10) return@subscribe
            Timber.d("$count logs found w/o adjusted time, re-syning the time")
            connectedEraDevice.sendTime()
        }.also { it.addTo(disposables) }

        // The same position is polled again after 10 seconds. Each empty batch adds one timer; the
        // previous, finished one is removed from disposables first.
        pollTimer = Completable.timer(10, TimeUnit.SECONDS)
            .subscribe {
                // The position is read when the timer fires, and the request then takes the
                // one-second delay, so the repeat goes out about 11 seconds after the empty batch.
                logRequestSubject.onNext(LogSyncRequest(pendingCount.toByte(), lastEventTime))
            }.also { it.addTo(disposables) }
    }

    /**
     * Default progress callback that does nothing.
     */
    private object NoOpCallback : () -> Unit {
        override fun invoke() {
            // do nothing
        }
    }
}
