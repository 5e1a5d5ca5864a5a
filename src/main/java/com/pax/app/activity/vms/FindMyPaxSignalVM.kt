/*
 * Runs a screen that helps the user find one device: it counts down a Bluetooth scan while nothing
 * is connected, polls signal strength once the device connects, and sends LED and haptic feedback
 * commands to it. Calls to dispatch run processAction on the computation scheduler, and
 * processAction feeds three BehaviorSubjects. Device manager callbacks and stateListener feed the
 * same subjects, and the UI reads them through the three public flowables. The countdown and the
 * polling timer share the disposables container, and each start path clears it first, so one
 * replaces the other. StartFinding must come first, because it sets the device info read
 * everywhere else and registers this object for connect and disconnect callbacks.
 */
package com.pax.app.activity.vms

import android.app.Application
import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.FindMyPaxAnalytics
import com.pax.app.analytics.FindMyPaxAnalytics.Companion.FindMyPaxEvent
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.Region
import com.pax.app.extensions.addTo
import com.pax.app.extensions.drawableResId
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BluetoothPermissionGate
import com.pax.app.util.UserPodViewModel
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.createListener
import com.pax.peace.devices.callbacks.FeedbackDevice.FeedbackCommand
import com.pax.peace.devices.serialNumber
import com.pax.peace.models.ShellColor
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Receives connect and disconnect callbacks only after StartFinding calls addDelegate, and stops
 * receiving them in onCleared; the primary constructor takes every dependency, including both
 * schedulers, so they can be passed in directly.
 */
class FindMyPaxSignalVM(
    application: Application,
    private val deviceManager: DeviceManager,
    prefs: PreferenceStore,
    private val bluetoothHelper: BluetoothPermissionGate,
    private val analytics: AnalyticsTracker,
    private val deviceDao: DeviceRecordDao,
    private val knownDeviceDao: KnownDeviceDao,
    private val userUtil: UserPodViewModel,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : AndroidViewModel(application),
    DeviceEventListener {

    /**
     * Builds the default dependencies, fetching the accounts database instance twice, once for
     * device records and once for the account DAO that the user model wraps.
     */
    constructor(application: Application) : this(
        application,
        DeviceManager.getInstance(application),
        SharedPrefsSettingsStore(application),
        BluetoothPermissionGate(),
        AnalyticsTracker.getInstance(application),
        AccountsDatabase.getInstance(application).deviceRecordDao,
        KnownDeviceDatabase.getInstance(application).knownDeviceDao,
        UserPodViewModel(
            AccountsDatabase.getInstance(application).accountDao,
            AnalyticsTracker.getInstance(application),
            Schedulers.io()
        ),
        Schedulers.io(),
        Schedulers.computation()
    )

    companion object {
        // Scan countdown length: startCountdown shows 45 at once, then 44 after the first second,
        // reaches 0 on tick 44, and pushes a timeout on tick 45, about 46 seconds after the start.
        private const val TIMEOUT_IN_SECONDS = 45
    }

    /**
     * Built by deviceInfoFlowable from the device record and known-device rows; canFindMyPax comes
     * from the known device's firmware flag, gpsEnabled from the device record.
     */
    data class FindMyPaxFeatureState(
        val canFindMyPax: Boolean,
        val gpsEnabled: Boolean,
        val deviceSerialNumber: String,
        val shellColor: ShellColor
    )

    /**
     * deviceResId is a drawable resource for the shell; the countdown pushes a ConnectionTimeout
     * with only an id and a count, and findFlowable replaces it with one that carries address,
     * coordinates, save time and region.
     */
    sealed class FindMyPaxGpsState(open val deviceResId: Int) {
        data class AttemptingConnection(override val deviceResId: Int) : FindMyPaxGpsState(deviceResId)

        data class ConnectionTimeout(
            override val deviceResId: Int,
            val connectionAttemptCount: Int,
            val gpsSavedAddress: String? = null,
            val gpsCoordinates: Pair<Double, Double>? = null,
            val gpsSaveTime: Date? = null,
            val region: Region = Region.US
        ) : FindMyPaxGpsState(deviceResId)

        data class ConnectionIssues(
            override val deviceResId: Int,
            val bluetoothState: BluetoothPermissionGate.BluetoothState
        ) : FindMyPaxGpsState(deviceResId)

        data class Connected(
            override val deviceResId: Int,
            val buzzEnabled: Boolean,
            val deviceLocked: Boolean,
            val ledsEnabled: Boolean,
            val battery: Int
        ) : FindMyPaxGpsState(deviceResId)
    }

    /**
     * Scanning always reports isLocked false, because no device is connected while the countdown
     * runs.
     */
    sealed class ScanState(open val deviceResId: Int, open val isLocked: Boolean) {
        data class Scanning(
            override val deviceResId: Int,
            val previouslyConnected: Boolean,
            val timeoutCountdown: Int
        ) :
            ScanState(deviceResId, false)

        /**
         * strength is the connected device's rssi; startConnection emits a first result with
         * strength 0 before any reading arrives.
         */
        data class ScanResults(
            override val deviceResId: Int,
            val strength: Int,
            val peripheralStrenghtRssi: Int?,
            val peripheralStrenghtTx: Int?,
            override val isLocked: Boolean
        ) : ScanState(deviceResId, isLocked)
    }

    /**
     * Every action goes through dispatch and is handled off the caller's thread in processAction.
     */
    sealed class Action {
        object Stop : Action()
        object Pause : Action()
        object Resume : Action()
        data class DeviceFound(val hasGpsEnabled: Boolean) : Action()
        data class StartFinding(val deviceSerialNumber: String, val deviceShellResId: Int) :
            Action()

        data class ContinueScanning(val deviceShellResId: Int) : Action()
        data class LookUpDevice(val deviceSerialNumber: String) : Action()
        data class UpdateLock(val enableLock: Boolean) : Action()
        data class UpdateLeds(val enableLeds: Boolean) : Action()
        data class UpdateHaptics(val enableBuzzing: Boolean) : Action()
    }

    /**
     * Emitted by StartFinding with a real shell id, and by LookUpDevice with shell id 0.
     */
    private data class DeviceInfo(val serialNumber: String, val shellResId: Int)

    /**
     * Holds either the countdown interval or the polling timer; start paths, Pause, Stop,
     * DeviceFound, disconnects and onCleared all clear it.
     */
    private val disposables = CompositeDisposable()

    /**
     * A var so that logSearchStart can hand the filled list to the analytics event and then put a
     * fresh list in its place instead of emptying the one it sent.
     */
    private var rssiSamples = mutableListOf<Int>()

    /**
     * Many methods read deviceInfoSubject.value synchronously; it stays null until StartFinding or
     * LookUpDevice, and until then most paths do nothing.
     */
    private val deviceInfoSubject: BehaviorSubject<DeviceInfo> = BehaviorSubject.create()
    private val dataSubject: BehaviorSubject<ScanState> = BehaviorSubject.create()
    private val findSubject: BehaviorSubject<FindMyPaxGpsState> = BehaviorSubject.create()

    /**
     * LATEST keeps only the newest scan state when a subscriber falls behind, so stale countdown
     * values are dropped.
     */
    private val dataFlowable: Flowable<ScanState> =
        dataSubject.toFlowable(BackpressureStrategy.LATEST)

    /**
     * In the timeout branch combineLatest emits again whenever the current user or the device
     * record changes, and keeps doing so until findSubject receives another state; if the record
     * list is empty, the throw ends this flowable with an error after it is reported.
     */
    private val findFlowable: Flowable<FindMyPaxGpsState> =
        findSubject.toFlowable(BackpressureStrategy.LATEST).switchMap {
            /**
             * switchMap drops the previous state's inner flowable when a new state is pushed, so
             * the latest pushed state is the one shown.
             */
            when (it) {
                is FindMyPaxGpsState.ConnectionTimeout -> Flowable.combineLatest(
                    userUtil.currentUserFlow,
                    deviceInfoSubject.toFlowable(BackpressureStrategy.LATEST).switchMap { deviceInfo ->
                        deviceDao.getByKey(deviceInfo.serialNumber)
                    },
                    BiFunction<UserRecord, List<DeviceRecord>, FindMyPaxGpsState> { user, devices ->
                        val deviceRecord = devices.firstOrNull()
                            ?: throw IllegalStateException("Device Record missing")

                        // The count comes from the attemptCount field at emission time, not from
                        // the pushed state, and the shell falls back to the SetOption0 drawable
                        // when no device info is set.
                        FindMyPaxGpsState.ConnectionTimeout(
                            deviceInfoSubject.value?.shellResId
                                ?: ShellColor.ShellColorSet.SetOption0.drawableResId,
                            attemptCount,
                            getAddressName(deviceRecord),
                            deviceRecord.lastKnownLocation,
                            deviceRecord.lastSynced,
                            user.regionEnum ?: Region.US
                        )
                    }
                )

                is FindMyPaxGpsState.Connected,
                is FindMyPaxGpsState.ConnectionIssues,
                is FindMyPaxGpsState.AttemptingConnection -> Flowable.just<FindMyPaxGpsState>(it)
            }.exhaustive
        }.doOnError { exception ->
            Bugsnag.notify(exception)
            // Only reports the failure; the error still reaches subscribers and ends the stream.
            analytics.dispatch(AnalyticEvent.Error("findMyPaxVM in FindMyPaxSignalVM $exception", "flowable"))
        }

    /**
     * For each serial, combines the device record and known-device rows on the io scheduler;
     * missing rows yield false, an empty serial and SetOption0, and switchMap drops the queries
     * for the previous serial when a new one arrives.
     */
    private val deviceInfoFlowable: Flowable<FindMyPaxFeatureState> =
        deviceInfoSubject.toFlowable(BackpressureStrategy.LATEST).switchMap {
            Flowable.combineLatest(
                deviceDao.getByKey(it.serialNumber),
                knownDeviceDao.getByOwner(it.serialNumber),
                BiFunction<List<DeviceRecord>, List<KnownDeviceData>, FindMyPaxFeatureState> { deviceList, knownList ->
                    val deviceRecord = deviceList.firstOrNull()
                    // Only the first row of each query is used.
                    val knownDevice = knownList.firstOrNull()

                    FindMyPaxFeatureState(
                        knownDevice?.isInternalFirmwareCurrent ?: false,
                        deviceRecord?.fmpGpsEnabled ?: false,
                        deviceRecord?.serialNumber ?: "",
                        knownDevice?.shellColor ?: ShellColor.ShellColorSet.SetOption0
                    )
                }
            ).subscribeOn(ioScheduler)
        }.distinctUntilChanged()
            .switchMap { state ->
                // Anonymous users cannot use the feature
                userUtil.currentUserFlow.map { user ->
                    if (user.isAnonymous) {
                        // Anonymous users see both flags off, while serial and shell color are
                        // kept.
                        state.copy(canFindMyPax = false, gpsEnabled = false)
                    } else {
                        state
                    }
                }
            }.startWithItem(
                FindMyPaxFeatureState(
                    canFindMyPax = false,
                    gpsEnabled = false,
                    deviceSerialNumber = "",
                    shellColor = ShellColor.ShellColorSet.SetOption0
                )
            ).distinctUntilChanged()
            .doOnError { exception ->
                Bugsnag.notify(exception)
                analytics.dispatch(AnalyticEvent.Error("findMyPaxFeatureVM in FindMyPaxSignalVM $exception", "flowable"))
            }

    /**
     * The only assignment is in Pause; Resume reads its LED and haptic flags to rebuild the
     * command.
     */
    private var pausedState: FeedbackCommand? = null

    /**
     * The listener receives a reference to the property of the connection that changed: mode,
     * lock, battery, shell and haptics changes rebuild the Connected state, and signal changes
     * emit a new ScanResults.
     */
    private val stateListener = createListener {
        val property = this
        when (property) {
            InternalDeviceConnection::findMyPaxMode, InternalDeviceConnection::isLocked,
            InternalDeviceConnection::battery, InternalDeviceConnection::shellColor,
            InternalDeviceConnection::hapticsAmplitude -> {
                pushDeviceState()
            }
            InternalDeviceConnection::rssi, InternalDeviceConnection::bleRxRssi,
            InternalDeviceConnection::bleTx -> getConnectedDevice()
                ?.let {
                    // With no rssi reading yet, or no device info, no scan result is emitted.
                    val peripheralStrength = it.rssi ?: return@createListener
                    val deviceResId = deviceInfoSubject.value?.shellResId ?: return@createListener
                    dataSubject.onNext(
                        ScanState.ScanResults(
                            deviceResId,
                            peripheralStrength,
                            it.bleRxRssi,
                            it.bleTx,
                            it.isLocked ?: false
                        )
                    )
                }
        }
    }

    private var previouslyConnected: Boolean = false
    private var attemptCount = 0

    /**
     * Stops the device feedback and detaches the listener before clearing timers and
     * unregistering, so the device does not keep buzzing or lighting after the screen goes away.
     */
    override fun onCleared() {
        super.onCleared()

        getConnectedDevice()?.let {
            it.removeListener(stateListener)
            it.sendFindMyPax(FeedbackCommand.STOP, null)
        }

        disposables.clear()

        deviceManager.removeDelegate(this)
    }

    /**
     * A connection only counts if it matches the serial being searched; restart false makes
     * polling wait 3 seconds before sending the first feedback command.
     */
    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        super.onDeviceConnected(connectedDevice)
        getConnectedDevice()?.let { device ->
            val serialNumber = deviceInfoSubject.value?.serialNumber
            // serialNumber is compared against the serial number. Other connections are only logged.
            if (device.serialNumber != serialNumber) {
                Timber.e("Saw connection of ${device.serialNumber} when FMP was looking for $serialNumber")
            } else {
                analytics.dispatch(FindMyPaxAnalytics.event(FindMyPaxEvent.Connected(device.serialNumber)))
                startConnection(device, restart = false)
            }
        }
    }

    /**
     * Any disconnect clears the timers and raises attemptCount, but only the searched device
     * restarts the countdown; a disconnect followed by a timeout therefore raises the count by 2,
     * for example from 0 to 2.
     */
    override fun onDeviceDisconnected(paxDevice: PAXDevice) {
        super.onDeviceDisconnected(paxDevice)
        disposables.clear()
        attemptCount++
        val serialNumber = deviceInfoSubject.value?.serialNumber
        val shellResId = deviceInfoSubject.value?.shellResId
        if (paxDevice.serialNumber == serialNumber && shellResId != null) {
            startCountdown(shellResId)
            analytics.dispatch(FindMyPaxAnalytics.event(FindMyPaxEvent.Disconnected(serialNumber)))
        }
    }

    /**
     * Returns null when nothing is connected or the connection is not an InternalDeviceConnection.
     */
    private fun getConnectedDevice(): InternalDeviceConnection? =
        deviceManager.connectedDevice as? InternalDeviceConnection

    /**
     * With no feedback mode reported, haptics and LEDs show as off; battery defaults to 0, and the
     * image comes from the device's own shell color rather than the stored shell id.
     */
    private fun pushDeviceState() {
        getConnectedDevice()?.also {
            val findMyPaxMode = it.findMyPaxMode
            val hapticsEnabled = findMyPaxMode?.hapticsEnabled ?: false
            val ledsEnabled = findMyPaxMode?.ledsEnabled ?: false
            val deviceLocked = it.isLocked ?: false
            val battery = it.battery ?: 0
            val shellColor = it.shellColor ?: ShellColor.ShellColorSet.SetOption0
            findSubject.onNext(
                FindMyPaxGpsState.Connected(
                    shellColor.drawableResId,
                    hapticsEnabled,
                    deviceLocked,
                    ledsEnabled,
                    battery
                )
            )
        }
    }

    fun getFeatureFlowable(): Flowable<FindMyPaxFeatureState> = deviceInfoFlowable

    fun getDataFlowable(): Flowable<ScanState> = dataFlowable

    fun getFindFlowable(): Flowable<FindMyPaxGpsState> = findFlowable

    /**
     * Fire and forget: errors are logged and reported, then swallowed by onErrorComplete, and the
     * subscription is not added to disposables, so clearing it does not cancel a running action.
     */
    fun dispatch(action: Action) {
        Completable.fromAction { processAction(action) }
            .subscribeOn(computationScheduler)
            .doOnError {
                Bugsnag.notify(it)
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
    }

    private fun processAction(action: Action) {
        Timber.i("[FMPVM] processing action : $action")
        when (action) {
            is Action.StartFinding -> {
                // Set first so that startScanIfReady, the countdown and later connect callbacks
                // all read the new serial and shell.
                deviceInfoSubject.onNext(DeviceInfo(action.deviceSerialNumber, action.deviceShellResId))

                deviceManager.addDelegate(this, false)

                logDeviceAction(action.deviceSerialNumber, FindMyPaxEvent.ActionType.ENTER)

                analytics.dispatch(AnalyticEvent.FindMyPaxGpsStart)

                // If the device is already connected, polling starts immediately with restart
                // true; otherwise the Bluetooth check and countdown run.
                val connectedDevice = getConnectedDevice()
                if (connectedDevice == null) {
                    startScanIfReady(action.deviceShellResId)
                } else {
                    startConnection(connectedDevice, restart = true)
                }
            }

            is Action.UpdateHaptics -> {
                // Keeps the device's current LED flag and changes only haptics; with no device the
                // action returns without logging.
                val device = getConnectedDevice() ?: return
                val findMyPaxMode = device.findMyPaxMode
                    ?: FeedbackCommand.START_WITH_NOTHING

                device.sendFindMyPax(
                    chooseStartAction(
                        device,
                        findMyPaxMode.ledsEnabled,
                        action.enableBuzzing
                    ),
                    null
                )

                logDeviceAction(device.serialNumber, FindMyPaxEvent.ActionType.HAPTICS)
            }

            is Action.UpdateLock -> {
                // The lock analytics event is sent even when no device is connected, because it
                // comes before the early return.
                analytics.dispatch(AnalyticEvent.LockUpdate)
                val device = getConnectedDevice() ?: return
                if (action.enableLock) {
                    device.lock()
                } else {
                    device.unlock()
                }

                logDeviceAction(device.serialNumber, FindMyPaxEvent.ActionType.LOCK)
            }

            is Action.UpdateLeds -> {
                val device = getConnectedDevice() ?: return
                val findMyPaxMode =
                    device.findMyPaxMode ?: FeedbackCommand.START_WITH_NOTHING

                device.sendFindMyPax(
                    chooseStartAction(device, action.enableLeds, findMyPaxMode.hapticsEnabled),
                    null
                )

                logDeviceAction(device.serialNumber, FindMyPaxEvent.ActionType.LEDS)
            }

            is Action.DeviceFound -> {
                // Ends the search: timers stop, feedback stops, and the search result is logged
                // with GPS marked true.
                analytics.dispatch(AnalyticEvent.DeviceFound)

                disposables.clear()
                getConnectedDevice()?.sendFindMyPax(FeedbackCommand.STOP, null)

                deviceInfoSubject.value?.serialNumber?.let {
                    logSearchStart(it, true)
                }
            }

            is Action.Stop -> {
                disposables.clear()
                getConnectedDevice()?.sendFindMyPax(FeedbackCommand.STOP, null)

                analytics.dispatch(AnalyticEvent.Stop)

                deviceInfoSubject.value?.serialNumber?.let {
                    logSearchStart(it, false)
                }
            }

            // Does nothing unless a device is connected and reports a feedback mode; that mode is
            // saved so that Resume can restore it.
            Action.Pause -> {
                val connectedDevice = getConnectedDevice()
                if (connectedDevice == null) {
                    return
                }
                val findMyPaxMode =
                    connectedDevice.findMyPaxMode ?: return

                pausedState = findMyPaxMode

                connectedDevice.sendFindMyPax(FeedbackCommand.STOP, null)

                disposables.clear()
            }

            // Does nothing if Pause never saved a mode; if the device has gone, the countdown
            // restarts, and otherwise polling restarts at once with the saved flags.
            Action.Resume -> {
                pausedState
                    ?.let { state ->
                        getConnectedDevice().let { device ->
                            if (device == null) {
                                deviceInfoSubject.value?.also { deviceInfo ->
                                    startCountdown(deviceInfo.shellResId)
                                }
                            } else {
                                // If the device now reports STOP, as it would after Pause,
                                // chooseStartAction picks a START command rather than a CHANGE
                                // one.
                                startRssiPolling(
                                    device, restart = true,
                                    startAction = chooseStartAction(
                                        device,
                                        state.ledsEnabled,
                                        state.hapticsEnabled
                                    )
                                )
                            }
                        }
                    }
            }

            is Action.LookUpDevice -> {
                // Shell id 0 only drives the database-backed flowables for this serial; no scan or
                // countdown starts.
                deviceInfoSubject.onNext(DeviceInfo(action.deviceSerialNumber, 0))
            }

            is Action.ContinueScanning -> {
                startScanIfReady(action.deviceShellResId)
            }
        }.exhaustive
    }

    /**
     * Reverse-geocodes the record's last known location to at most one address; with no match it
     * returns the coordinates, for example (40.7, -74.0) gives "40.7, -74.0", and an IOException
     * leaves the result null.
     */
    private fun getAddressName(deviceRecord: DeviceRecord?): String? {
        var savedAddress: String? = null
        val lastKnownLocation = deviceRecord?.lastKnownLocation

        if (deviceRecord != null && lastKnownLocation != null) {
            // Geocoder lookups block; this runs inside the findFlowable combiner, on whatever
            // thread the DAO emits on.
            val geocoder = Geocoder(getApplication<Application>())

            try {
                val addresses: List<Address> =
                    geocoder.getFromLocation(lastKnownLocation.first, lastKnownLocation.second, 1)

                val address = addresses.getOrNull(0)
                if (address == null) {
                    savedAddress = "${lastKnownLocation.first}, ${lastKnownLocation.second}"
                } else {
                    var lAddress = ""
                    // Address lines are joined with ", ", so two lines "1 Main St" and
                    // "Springfield" give "1 Main St, Springfield"; Android reports -1 when there
                    // are no lines, so the loop is skipped and the result is an empty string.
                    for (i in 0..address.maxAddressLineIndex) {
                        lAddress += address.getAddressLine(i)
                        if (i < address.maxAddressLineIndex) {
                            lAddress += ", "
                        }
                    }
                    savedAddress = lAddress
                }
            } catch (ioException: IOException) {
                Bugsnag.notify(ioException)
            }
        }

        return savedAddress
    }

    /**
     * Sets previouslyConnected, so that later countdowns show Scanning with that flag true; the
     * body is synchronized on this object because both connect callbacks and the action thread
     * call it.
     */
    private fun startConnection(
        connectedDevice: InternalDeviceConnection,
        restart: Boolean = true,
        startAction: FeedbackCommand = FeedbackCommand.START_WITH_NOTHING
    ) {
        previouslyConnected = true

        synchronized(this) {
            connectedDevice.addListener(stateListener)

            // Emits the Connected state and a first scan result right away, so the UI shows the
            // device before the first poll tick.
            pushDeviceState()

            deviceInfoSubject.value?.also {
                dataSubject.onNext(
                    ScanState.ScanResults(
                        it.shellResId,
                        0,
                        connectedDevice.bleRxRssi,
                        connectedDevice.bleTx,
                        connectedDevice.isLocked ?: false
                    )
                )
            }

            startRssiPolling(connectedDevice, restart, startAction)
        }
    }

    private fun startRssiPolling(
        connectedDevice: InternalDeviceConnection,
        restart: Boolean,
        startAction: FeedbackCommand
    ) {
        // Cancels the countdown or any earlier polling so that only one timer chain drives the
        // device.
        disposables.clear()
        // Waits 0 seconds on restart or 3 seconds otherwise, then ticks every 200 ms, which is
        // five rssi reads per second.
        Flowable
            .timer(if (restart) 0L else 3L, TimeUnit.SECONDS, computationScheduler)
            .concatMap {
                Flowable.interval(200L, TimeUnit.MILLISECONDS, computationScheduler)
            }
            .subscribeOn(ioScheduler)
            .doOnError { exception ->
                Bugsnag.notify(exception)
                analytics.dispatch(AnalyticEvent.Error("pollRssiInfo in FindMyPaxSignalVM $exception", "flowable"))
            }
            .subscribe { count ->
                // The first tick applies the requested feedback mode
                if (count == 0L) {
                    connectedDevice.sendFindMyPax(startAction, null)
                    pushDeviceState()
                }

                // The reading arrives later through stateListener as rssi and is not read back
                // here.
                getConnectedDevice()?.readRssi()

                // Every tenth tick keeps a signal sample for the search analytics
                if (count % 10L == 0L) {
                    getConnectedDevice()?.rssi?.let {
                        rssiSamples.add(it)
                    }
                }
            }.addTo(disposables)
    }

    /**
     * id sets the image on Scanning, while the stored shell id sets it on AttemptingConnection and
     * the timeout; with no device info the method only clears the timers.
     */
    private fun startCountdown(id: Int) {
        disposables.clear()
        deviceInfoSubject.value?.also { deviceInfo ->
            val shellResId = deviceInfo.shellResId

            findSubject.onNext(
                FindMyPaxGpsState.AttemptingConnection(shellResId)
            )

            dataSubject.onNext(
                ScanState.Scanning(
                    id,
                    previouslyConnected,
                    TIMEOUT_IN_SECONDS
                )
            )

            Flowable.interval(1, TimeUnit.SECONDS, computationScheduler)
                .subscribe {
                    // Tick values start at 0, so tick 0 shows 44 and tick 45 gives -1, which
                    // triggers the timeout.
                    val countdownRemaining = TIMEOUT_IN_SECONDS - it - 1

                    if (countdownRemaining < 0) {
                        attemptCount = attemptCount + 1

                        findSubject.onNext(
                            FindMyPaxGpsState.ConnectionTimeout(
                                shellResId,
                                attemptCount
                            )
                        )

                        // Clearing here also disposes this interval, so the countdown stops after
                        // one timeout.
                        disposables.clear()
                    } else {
                        dataSubject.onNext(
                            ScanState.Scanning(
                                id,
                                previouslyConnected,
                                countdownRemaining.toInt()
                            )
                        )
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Does nothing while connected; if Bluetooth is not READY, timers stop and the
     * ConnectionIssues state carries the reason, but only when device info is set.
     */
    private fun startScanIfReady(shellResId: Int) {
        if (getConnectedDevice() != null) {
            return
        }
        val bluetoothState = bluetoothHelper.getState(getApplication<Application>())

        if (bluetoothState != BluetoothPermissionGate.BluetoothState.READY) {
            deviceInfoSubject.value
                ?.also {
                    disposables.clear()
                    findSubject.onNext(FindMyPaxGpsState.ConnectionIssues(it.shellResId, bluetoothState))
                }
        } else {
            startCountdown(shellResId)
        }
    }

    /**
     * Sends the collected signal samples with the connection and lock state at call time, then
     * replaces the list so the next search starts empty.
     */
    private fun logSearchStart(
        deviceSerialNumber: String,
        hasGpsEnabled: Boolean,
    ) {
        val connectedDevice = getConnectedDevice()

        analytics.dispatch(
            FindMyPaxAnalytics.event(
                FindMyPaxEvent.SearchResult(
                    deviceSerialNumber,
                    connectedDevice != null,
                    connectedDevice?.isLocked,
                    hasGpsEnabled,
                    rssiSamples
                )
            )
        )
        rssiSamples = mutableListOf()
    }

    /**
     * Reads lock and feedback flags at call time; with no device they are sent as null and
     * connected as false.
     */
    private fun logDeviceAction(serial: String, action: FindMyPaxEvent.ActionType) {
        val connectedDevice = getConnectedDevice()

        analytics.dispatch(
            FindMyPaxAnalytics.event(
                FindMyPaxEvent.DeviceAction(
                    serial,
                    connectedDevice != null,
                    connectedDevice?.isLocked,
                    connectedDevice?.findMyPaxMode?.ledsEnabled,
                    connectedDevice?.findMyPaxMode?.hapticsEnabled,
                    action,
                    null
                )
            )
        )
    }

    /**
     * Returns a START variant only when the device's current mode is STOP; a null mode or any
     * running mode gives the CHANGE variant, so LEDs on and haptics off gives START_LEDS after
     * STOP and CHANGE_LEDS otherwise.
     */
    private fun chooseStartAction(
        connectedDevice: InternalDeviceConnection,
        isLedsEnabled: Boolean,
        isHapticsEnabled: Boolean
    ): FeedbackCommand {
        val isStartAction = connectedDevice.findMyPaxMode == FeedbackCommand.STOP

        return when {
            isHapticsEnabled && isLedsEnabled -> if (isStartAction) {
                FeedbackCommand.START_HAPTICS_AND_LED
            } else {
                FeedbackCommand.CHANGE_HAPTICS_AND_LED
            }

            !isHapticsEnabled && isLedsEnabled -> if (isStartAction) {
                FeedbackCommand.START_LEDS
            } else {
                FeedbackCommand.CHANGE_LEDS
            }

            isHapticsEnabled && !isLedsEnabled -> if (isStartAction) {
                FeedbackCommand.START_HAPTICS
            } else {
                FeedbackCommand.CHANGE_HAPTICS
            }

            else -> if (isStartAction) {
                FeedbackCommand.START_WITH_NOTHING
            } else {
                FeedbackCommand.CHANGE_TO_NOTHING
            }
        }
    }
}
