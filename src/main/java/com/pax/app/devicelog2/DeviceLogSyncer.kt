/*
 * Drives a log sync with a connected device and processes the batches of log events that reach
 * onLogEvents. startSync installs a LogRequestScheduler as the device's data listener and asks for
 * logs from a given line. Arriving batches are pushed into a shared BehaviorSubject that two
 * subscriptions read on the injected scheduler. One waits for ten quiet seconds, asks the session
 * to fetch past the last event index, and feeds an empty list back in. The other saves non-empty
 * batches, time-corrects them through the LogTransformer, marks them sent and reports them to
 * analytics, while empty lists trigger a pending-log count; lastEvent and queueEmpty are shared
 * between these paths.
 */
package com.pax.app.devicelog2

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.DeviceListener
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.model.InternalDeviceLog
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.devicelog.DeviceLogStore
import com.pax.app.devicelog.ShutdownHandler
import com.pax.app.extensions.addTo
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.models.events.InternalLogEvent
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Handles the case where the device upload is not complete and we need to break it up to multiple parts.
 */
class DeviceLogSyncer(
    private val context: Context,
    private val connectedDevice: InternalDeviceConnection,
    private val logService: DeviceLogStore<InternalDeviceLog>,
    private val analytics: DeviceListener,
    val compositeDisposable: CompositeDisposable,
    private val deviceDao: DeviceRecordDao =
        AccountsDatabase.getInstance(context).deviceRecordDao(),
    private val service: DeviceWorkScheduler = WorkRequestScheduler(),
    private val timeSyncOperator: LogTransformer<InternalDeviceLog> = LogSequencer(),
    private val scheduler: Scheduler = Schedulers.newThread(),
    private val progressCallback: () -> Unit = NoOpCallback,
    private val getCurrentDate: () -> Date = CurrentDateProvider
) : LogEventListener, ShutdownHandler {

    /**
     * The active request session, set by startSync and cleared by shutdown; while it is null the
     * debounced fetch step does nothing.
     */
    var syncSession: LogRequestScheduler? = null
        private set

    /**
     * Latches to true the first time countPendingLogs sees a count of zero and is never set back
     * in this class. While it is false each count emits a SyncEvent.End, and its value is carried
     * in every Upload event.
     */
    private var queueEmpty = false
    /**
     * Event with the highest eventIndex seen so far; its index and time feed the analytics events,
     * which report -1 while it is null.
     */
    private var lastEvent: InternalLogEvent? = null

    /**
     * Replays its latest list to each new subscriber, so the subscriptions rebuilt by
     * startProcessing receive the last batch again; empty lists pushed into it mark a quiet
     * period.
     */
    private val toProcessSubject = BehaviorSubject.create<List<InternalLogEvent>>()

    /**
     * Processing is set up and the session installed as data listener before sendTime and
     * requestLog go out. requestLine is narrowed with toInt for the device call, while the session
     * keeps the full Long.
     */
    fun startSync(requestLine: Long, callback: LogEventListener) {
        startProcessing()
        val logEventScheduler = LogRequestScheduler(callback, requestLine)
        syncSession = logEventScheduler
        connectedDevice.setDataListener(logEventScheduler)
        connectedDevice.sendTime()
        connectedDevice.requestLog(requestLine.toInt())
    }

    /**
     * Shuts down the syncer and handles clean up
     */
    override fun shutdown() {
        // compositeDisposable is left alone, so the processing subscriptions stay alive until the
        // owner clears it or startSync runs again.
        syncSession?.shutdown()
        syncSession = null
        connectedDevice.setDataListener(null)
    }

    override fun onLogEvents(logEvents: List<InternalLogEvent>) {
        logService.markUpdated()
        toProcessSubject.onNext(logEvents)
        // maxByOrNull gives null for an empty list, so an empty batch keeps the previous
        // lastEvent; a batch with indices 40, 42, 41 sets it to the event with index 42.
        lastEvent = logEvents.maxByOrNull { it.eventIndex } ?: lastEvent
    }

    private fun startProcessing() {
        // Drops every earlier subscription, including pending count queries, so a repeated
        // startSync does not leave two pipelines handling the same batches.
        compositeDisposable.clear()
        // debounce emits a list only after ten seconds with no newer emission, so a burst of
        // batches collapses into one fetch starting at the last event of the final batch.
        toProcessSubject
            .subscribeOn(scheduler)
            .debounce(10, TimeUnit.SECONDS, scheduler)
            .subscribe { list ->
                // Keep syncing
                list.lastOrNull()
                    ?.let { syncSession?.scheduleFetch(it.eventIndex, connectedDevice) }

                // The grouping subscription routes this empty list to the EMPTY_UPDATE branch;
                // when it comes back through debounce, lastOrNull is null and no fetch is
                // scheduled.
                toProcessSubject.onNext(emptyList())
            }
            .addTo(compositeDisposable)

        // EmptyUpdateMapper splits lists into at most two group streams, EMPTY_UPDATE and
        // DATA_UPDATE, each keyed only by emptiness.
        toProcessSubject
            .subscribeOn(scheduler)
            .groupBy(EmptyUpdateMapper)
            .subscribe { group ->
                if (group.key == "EMPTY_UPDATE") {
                    group.subscribe({
                        countPendingLogs()
                        progressCallback()
                    }, TimberErrorHandler).addTo(compositeDisposable)
                    return@subscribe
                }

                group // Key is data in this case so this is an update
                    .map {
                        // blockingAwait/blockingGet run each store call to completion on the scheduler thread,
                        // so the transform only works on rows read back after the save.
                        logService.saveLogs(it.map { event -> event.toDeviceLog(connectedDevice) }).blockingAwait()
                        logService.fetchLogsByStatus(connectedDevice.hardwareVersion2).blockingGet()
                    }
                    .map { timeSyncOperator.transform(it) }
                    .map {
                        // Transformed rows are written back before the pending rows for this
                        // device are read; which rows count as pending is decided by the store.
                        logService.insertLogs(it).blockingAwait()
                        logService.fetchPendingLogs(connectedDevice.hardwareVersion2).blockingGet()
                    }
                    .map {
                        // Pending rows are written back with sentToServer = true, and the subscriber
                        // receives those copies.
                        it.map { log -> log.copy(sentToServer = true) }.also { logs ->
                            logService.insertLogs(logs).blockingAwait()
                        }
                    }
                    .subscribe({ logs ->
                        reportAnalytics(logs)

                        // Both ends of the range get the highest uploaded eventIndex, so uploading
                        // indices 100 to 120 records 120 twice. An empty pending list skips the
                        // range update and device recording but still reaches progressCallback.
                        logs.maxByOrNull { it.eventIndex }?.let { maxEvent ->
                            deviceDao.updateRange(
                                connectedDevice.hardwareVersion2,
                                maxEvent.eventIndex,
                                maxEvent.eventIndex
                            )

                            service.recordDeviceForCurrentUser(
                                context,
                                connectedDevice.hardwareVersion2,
                                true
                            )
                        }

                        progressCallback()
                    }, BugsnagErrorHandler)
                    .addTo(compositeDisposable)
            }
            .addTo(compositeDisposable)
    }

    /**
     * now is read once, so all events from one call share it. Each log yields two events; the gap
     * field is lastEvent index minus log index, such as 120 − 100 = 20, or -1 without a lastEvent,
     * and the age is now minus pulledFromDevice in milliseconds.
     */
    private fun reportAnalytics(logs: List<InternalDeviceLog>) {
        val now = getCurrentDate()
        logs.flatMap { log ->
            listOf(AnalyticEvent.Factory.SyncEvent.Upload(
                lastEvent?.eventIndex ?: -1,
                lastEvent?.let { it.eventIndex - log.eventIndex } ?: -1,
                now.time - log.pulledFromDevice.time,
                log.pulledFromDevice.time - log.eventTime / 1000,
                queueEmpty,
                log.pulledFromDevice
            ),
            AnalyticEvent.Factory.logEventV2(
                log,
                null,
                now.time - log.pulledFromDevice.time,
                log.pulledFromDevice.time - log.eventTime / 1000
            ))
        }.forEach(analytics::onStateChanged)
    }

    /**
     * The returned strings must match the EMPTY_UPDATE check in startProcessing.
     */
    private object EmptyUpdateMapper : Function<List<InternalLogEvent>, String> {
        override fun apply(events: List<InternalLogEvent>): String {
            return if (events.isEmpty()) "EMPTY_UPDATE" else "DATA_UPDATE"
        }
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() = doNothing()
        fun doNothing() {}
    }

    /**
     * Default for getCurrentDate, giving a new Date on each call.
     */
    private object CurrentDateProvider : () -> Date {
        override fun invoke(): Date = Date()
    }

    /**
     * adjustedTime and sentToServer stay at 0 and false until LogSequencer and the sync step set
     * them. pulledFromDevice is read per event.
     */
    private fun InternalLogEvent.toDeviceLog(device: InternalDeviceConnection): InternalDeviceLog {
        return InternalDeviceLog(
            index = 0L,
            deviceSerialNumber = device.hardwareVersion2,
            eventTime = eventTime,
            eventIndex = eventIndex,
            eventType = logEventType,
            data = data,
            crc = crc,
            adjustedTime = 0L,
            sentToServer = false,
            pulledFromDevice = getCurrentDate()
        )
    }

    private object TimberErrorHandler : Consumer<Throwable> {
        override fun accept(it: Throwable) = Timber.e(it)
    }

    /**
     * Used for the data pipeline, where an error in any stage ends that chain's subscription after
     * it is logged and sent to Bugsnag.
     */
    private object BugsnagErrorHandler : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.e(it)
            Bugsnag.notify(it)
        }
    }

    /**
     * The query is tracked in compositeDisposable, so the clear in startProcessing cancels it. For
     * the End elapsed value, a lastEvent eventTime of 5,000,000 gives 5000 after dividing by 1000,
     * and with a current time of 8000, (5000 − 8000) × −1 is 3000.
     */
    private fun countPendingLogs() {
        logService.countLogs(connectedDevice.hardwareVersion2)
            .subscribeOn(scheduler)
            .subscribe({ count ->
                if (!queueEmpty) {
                    analytics.onStateChanged(AnalyticEvent.Factory.SyncEvent.End(
                        lastEvent?.eventIndex ?: -1,
                        count,
                        lastEvent?.let { (it.eventTime / 1000 - getCurrentDate().time) * -1 } ?: -1
                    ))
                }
                // Once true it stays true: counts 5, 2, 0, 3 emit End three times and latch
                // queueEmpty at the 0.
                queueEmpty = count == 0 || queueEmpty
                // Any remaining pending rows make the device get the time again, even after
                // queueEmpty has latched.
                if (count > 0) {
                    connectedDevice.sendTime()
                }
            }, TimberErrorLogger)
            .addTo(compositeDisposable)
    }

    private object TimberErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) = Timber.e(it)
    }

    companion object
}
