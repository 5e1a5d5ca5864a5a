/*
 * Watches device connections and, a few seconds after each one, starts a log sync worker chosen by
 * the connected device's type, while also summarising the logs already stored for a device. The
 * timer set in onDeviceConnected reads the device, then startEraSync or startEraProSync looks up
 * the stored device record and stored logs, picks a resume index and hands it to a worker kept in
 * currentSyncWorker. Workers signal progress through updateSubject, which callers observe as
 * updateFlowable. A disconnect shuts the worker down and clears the shared disposables, cancelling
 * pending timers and sync subscriptions.
 */
package com.pax.app.activity.lifecycle

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bugsnag.android.Client
import com.pax.app.analytics.DeviceListener
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.model.EraDeviceLog
import com.pax.app.data.model.InternalDeviceLog
import com.pax.app.dialog.PreferenceStore
import com.pax.app.devicelog.DeviceLogStore
import com.pax.app.devicelog.ShutdownHandler
import com.pax.app.devicelog2.DeviceLogSyncer
import com.pax.app.devicelog2.LogSyncManager
import com.pax.app.extensions.addTo
import com.pax.app.util.BugsnagHolder
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.models.events.LogEventCode
import com.pax.peace.models.events.LogEventType
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import timber.log.Timber

class LogsExtractor(
        val context: Context,
        val deviceManager: DeviceManager,
        private val preferences: PreferenceStore,
        val analytics: DeviceListener,
        private val eraLogService: DeviceLogStore<EraDeviceLog>,
        val eraProLogReader: DeviceLogStore<InternalDeviceLog>,
        private val deviceDao: DeviceRecordDao,
        val bugsnagClient: Client = BugsnagHolder.create(context)
) : DefaultLifecycleObserver, DeviceEventListener {

    /**
     * The worker from the most recent sync start; shut down and reset to null on disconnect.
     */
    private var currentSyncWorker: ShutdownHandler? = null

    /**
     * Holds timers, sync subscriptions and the DeviceLogSyncer's own work; clear() rather than
     * dispose() keeps it usable for the next connection.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with Unit, so a new subscriber gets a signal at once and can read the log state
     * straight away.
     */
    private val updateSubject = BehaviorSubject.createDefault(Unit)
    /**
     * LATEST backpressure drops queued signals for a slow consumer and keeps only the newest one,
     * which is enough because each signal carries no data.
     */
    val updateFlowable: Flowable<Unit> = updateSubject.toFlowable(BackpressureStrategy.LATEST)

    init {
        // Registered for the object's whole life; onDestroy removes it again.
        deviceManager.addDelegate(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        deviceManager.removeDelegate(this)
    }

    sealed class LogState {

        object Unavailable : LogState()

        object NoLogs : LogState()

        data class Update(
                val isEraPro: Boolean,
                val count: Int,
                val eventIndex: Long,
                val adjustedTime: Long,
                val eventTime: Long,
                val syncedCount: Int,
                val puffLogCount: Int,
                val lastLogRead: Date?
        ) : LogState() {

            /**
             * When isEraPro is true (set by summarizeProLogs) the era check runs, otherwise the
             * pro check runs.
             */
            fun needsSync() = if (isEraPro) isEraSyncDue() else isProSyncDue()

            private fun isProSyncDue(): Boolean {
                val deviceTime = max(adjustedTime, eventTime)
                val serverTime = Date().time
                val syncNow = abs(deviceTime - serverTime / 1000)
                // Seconds since lastLogRead; with no recorded read this is 0, so the check below
                // returns true.
                val lastSync = lastLogRead?.let { (serverTime - it.time) / 1000 } ?: 0
                // the clock drift is compared but does not affect the result
                syncNow.compareTo(20L)
                // True only when the last read was under 20 seconds ago, e.g. 15 s ago gives true
                // and 30 s ago gives false.
                return lastSync < 20
            }

            private fun isEraSyncDue(): Boolean {
                val deviceTime = max(adjustedTime, eventTime)
                val serverTime = Date().time
                // The device time is divided by 1000 before the current time in milliseconds is
                // subtracted from it.
                val syncNow = abs((deviceTime / 1000) - serverTime)
                // A gap under 20000 always gives false; otherwise the result is true when
                // lastLogRead is null or less than 20000 ms old.
                return when {
                    syncNow < 20000 -> false
                    else -> (lastLogRead?.let { serverTime - it.time } ?: 0) < 20000
                }
            }
        }

    }

    /**
     * Unavailable when no device is connected; isEraPro true reads the InternalDeviceLog store,
     * false the EraDeviceLog store.
     */
    fun resolveLogState(isEraPro: Boolean): LogState = deviceManager.connectedDevice?.let {
        if (isEraPro) summarizeProLogs(it.serialNumber) else summarizeEraLogs(it.serialNumber)
    } ?: LogState.Unavailable

    /**
     * Blocks the calling thread until the store returns. The first list entry supplies index and
     * times, the counts cover the whole list, and an empty list gives NoLogs.
     */
    private fun summarizeEraLogs(serial: String): LogState =
            eraLogService.fetchDeviceLogs(serial).blockingGet().run {
                firstOrNull()?.let { latest ->
                    LogState.Update(
                            false,
                            size,
                            latest.index,
                            latest.adjustedEventTime,
                            latest.eventTime,
                            count { it.sentToServer },
                            count { it.eventType == LogEventType.PUFF_USAGE },
                            eraLogService.getLastUpdated()
                    )
                } ?: LogState.NoLogs
            }

    private fun summarizeProLogs(serial: String): LogState =
            eraProLogReader.fetchDeviceLogs(serial).blockingGet().run {
                firstOrNull()?.let { latest ->
                    LogState.Update(
                            true,
                            size,
                            latest.eventIndex,
                            latest.adjustedTime,
                            latest.eventTime,
                            count { it.sentToServer },
                            count {
                                // Any of the four puff event codes counts as a puff; every other
                                // code is excluded.
                                when (it.eventType) {
                                    LogEventCode.PUFF_V1,
                                    LogEventCode.PUFF_V2,
                                    LogEventCode.PUFF_V3,
                                    LogEventCode.PUFF_V4 -> true
                                    else -> false
                                }
                            },
                            eraProLogReader.getLastUpdated()
                    )
                } ?: LogState.NoLogs
            }

    /**
     * Runs on the device manager's callback; the timer's action then continues on the io
     * scheduler.
     */
    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        super.onDeviceConnected(connectedDevice)
        // The connected device is read again when the timer fires, not taken from the argument.
        // Each connection schedules another timer, and disconnect clears any that are still
        // pending.
        Completable.timer(4, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(
                Action {
                    // every device type has to be handled
                    when (val device = deviceManager.connectedDevice) {
                        is DeviceSession -> startEraSync(device)
                        is InternalDeviceConnection -> startEraProSync(device)
                        is Pax3DeviceImpl, null -> Unit
                    }.exhaustive
                },
                Consumer { error ->
                    bugsnagClient.notify(error)
                }
        ).addTo(disposables)
    }

    override fun onDeviceDisconnected(paxDevice: PAXDevice) {
        super.onDeviceDisconnected(paxDevice)
        // Stops the running worker before the disposables it may share are cleared.
        currentSyncWorker?.shutdown()
        disposables.clear()
        currentSyncWorker = null
    }

    private fun startEraSync(session: DeviceSession) {
        // Blocks on the first emission of the record query and takes its first row, if any.
        val deviceRecord = deviceDao.fetchDevice(session.serialNumber).blockingFirst().firstOrNull()
        val latest = eraLogService.fetchDeviceLogs(session.serialNumber).blockingGet().maxByOrNull { it.index }
        // Resumes from the larger of the stored read index and the highest stored log index,
        // treating null as 0: record 120 and log 95 give 120, no record and log 95 give 95,
        // neither gives null and logIndex 0.
        val recordIndex = if (deviceRecord?.lastLogReadIndex ?: 0L > latest?.index ?: 0L) deviceRecord?.lastLogReadIndex else latest?.index
        val worker = LogSyncManager(
                context = context,
                connectedEraDevice = session,
                paxPreferences = preferences,
                deviceLogService = eraLogService,
                analytics = analytics,
                logIndex = recordIndex ?: 0,
                progressCallback = {
                    updateSubject.onNext(Unit)
                })
        // With a device record the event index restarts at 0; without one the integer saved in
        // preferences under the serial number is used.
        val eventIndex = if (deviceRecord != null) 0 else preferences.getIntValue(session.serialNumber)
        // The record's offset wins; preferences are consulted only when there is no record.
        val offset = deviceRecord?.logSyncOffset ?: preferences.getLongValue(session.serialNumber)
        currentSyncWorker = worker
        worker.requestLogs(eventIndex, offset)
    }

    private fun startEraProSync(device: InternalDeviceConnection) {
        // take(1) reads the record once, so later database changes do not restart the sync.
        deviceDao.fetchDevice(device.serialNumber).take(1)
                .map {
                    val maxId = eraProLogReader.fetchMaxIndex(device.serialNumber).blockingGet()
                    val deviceRecord = it.firstOrNull()
                    // Takes the larger of the highest stored log index and the record's sync
                    // offset, or the highest index alone when no record exists.
                    deviceRecord?.let { record -> maxOf(maxId, record.logSyncOffset) } ?: maxId
                }
                .observeOn(Schedulers.io())
                .subscribe(
                        { startIndex ->
                            val syncIndex = if (startIndex == 0L) 0L else startIndex + 1
                            val worker = DeviceLogSyncer(
                                    context = context,
                                    connectedDevice = device,
                                    logService = eraProLogReader,
                                    analytics = analytics,
                                    compositeDisposable = disposables,
                                    progressCallback = {
                                        updateSubject.onNext(Unit)
                                    })
                            currentSyncWorker = worker
                            worker.startSync(syncIndex, worker)
                        },
                        { error ->
                            bugsnagClient.notify(error)
                            Timber.e(error)
                        }
                ).addTo(disposables)
    }
}
