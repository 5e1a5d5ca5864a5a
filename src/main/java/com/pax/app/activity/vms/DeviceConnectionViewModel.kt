/*
 * Keeps the app's view of nearby and remembered devices in step with the device manager's
 * connection events, and turns screen requests into scanning, selection and forgetting work.
 * Screens call postAction, which runs processAction on a scheduler; processAction picks a
 * ConnectionStrategy, hands its matcher to the device manager and starts or stops scanning, or
 * updates preferences and the database. The device manager calls back through the
 * DeviceEventListener overrides, which push DfuState values into deviceSubject and store connected
 * devices in the databases. Three behavior subjects (selection, device state and Bluetooth state)
 * and the database tables are combined into one replayed list of DeviceInformation. That list is
 * connected in init and disposed in onCleared, so every subscriber gets the latest list.
 */
package com.pax.app.activity.vms

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.Converters
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.Region
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.extensions.defaultShellColor
import com.pax.app.extensions.mapToKnownDevice
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BluetoothPermissionGate
import com.pax.app.util.DateFormatter
import com.pax.app.util.FirmwareUpdater
import com.pax.app.util.UserPodViewModel
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.DeviceMatcher
import com.pax.peace.ble.validation.DeviceIdentityResult
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.models.Model
import com.pax.peace.models.ShellColor
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Function4
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import timber.log.Timber

typealias DeviceConnectionVM = DeviceConnectionViewModel

/**
 * Takes every collaborator as a parameter. computationScheduler carries the posted actions, and
 * ioScheduler is where the one-shot database reads in forgetDevice and onDeviceConnected
 * subscribe.
 */
class DeviceConnectionViewModel(
    application: Application,
    private val deviceManager: DeviceManager,
    private val prefs: PreferenceStore,
    private val analytics: AnalyticsTracker,
    private val converter: SyncMapper,
    private val firmwareUpdater: FirmwareUpdater,
    private val knownDeviceDao: KnownDeviceDao,
    private val deviceDao: DeviceRecordDao,
    private val userUtil: UserPodViewModel,
    private val bluetoothHelper: BluetoothPermissionGate,
    private val workerService: DeviceWorkScheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
) : AndroidViewModel(application),
    DeviceEventListener {

    /**
     * Wires the production dependencies. computationScheduler becomes ACTION_SCHEDULER, so posted
     * actions run one at a time in posting order, while database reads subscribe on
     * Schedulers.io().
     */
    constructor(application: Application) :
            this(
                application,
                DeviceManager.getInstance(application),
                SharedPrefsSettingsStore(application),
                AnalyticsTracker.getInstance(application),
                SyncMapper(application),
                FirmwareUpdater.getInstance(),
                KnownDeviceDatabase.getInstance(application).knownDeviceDao,
                AccountsDatabase.getInstance(application).deviceRecordDao,
                UserPodViewModel(
                    AccountsDatabase.getInstance(application).accountDao,
                    AnalyticsTracker.getInstance(application),
                    Schedulers.io()
                ),
                BluetoothPermissionGate(),
                WorkRequestScheduler(),
                Schedulers.io(),
                ACTION_SCHEDULER
            )
    /**
     * Requests a screen can post. Each one is handled by processAction on the action scheduler,
     * and any exception it throws is reported and dropped by postAction.
     */
    sealed class Action {
        data class UpdateSelectDevice(val deviceSerialNumber: String, val model: Model) : Action()
        data class ForgetDevice(val deviceSerialNumber: String) : Action()
        data class UpdateOptInPolicy(val deviceSerialNumber: String, val isOptedIn: Boolean) :
            Action()

        /** Disconnect the current device and stop scanning */
        object DisconnectAndStop : Action()

        /** Attempt to connect to last viewed device */
        object ResumeLastDevice : Action()

        // Re-reads the Bluetooth state, publishes it to the device list and drops any connected
        // device when the state is not READY.
        object BluetoothStateChanged : Action()

        // Needs requiresShaken set to true or a non-null serial, and requiresShaken wins when both
        // are given. With requiresShaken false and no serial, processAction throws, and postAction
        // reports and swallows the error, so no scan starts.
        data class StartScanning(val requiresShaken: Boolean, val deviceSerialNumber: String? = null) :
            Action()

        object StopScanning : Action()
    }

    /**
     * Public device state stream. Unlike the device list, it sees every DfuState, including
     * DeviceFound.
     */
    val deviceState: Flowable<DfuState>
        get() = deviceStateFlowable

    /**
     * The strategy the last scan was started with. It is set only in startScanning when Bluetooth
     * is READY, and cleared by StopScanning and DisconnectAndStop. startScanning compares new
     * strategies against it to skip repeats and to decide when a timed restart is due.
     */
    private var currentStrategy: ConnectionStrategy? = null

    /** Tracks devices that have previously shown */
    private val notifiedDevices = mutableSetOf<BluetoothDevice>()

    // subjects
    private val selectionSubject: BehaviorSubject<DeviceSelection> = BehaviorSubject.create()
    /**
     * Starts at Idle so combineLatest has a device state from the first subscription.
     */
    private val deviceSubject: BehaviorSubject<DfuState> =
        BehaviorSubject.createDefault(DfuState.Idle)

    /**
     * Has no start value, so the combined device list emits nothing until a Bluetooth state is
     * pushed by BluetoothStateChanged or by startScanning.
     */
    private val bluetoothSubject =
        BehaviorSubject.create<BluetoothPermissionGate.BluetoothState>()

    /**
     * LATEST keeps only the newest state when a subscriber lags behind. Errors are reported here
     * and still passed on downstream.
     */
    private val deviceStateFlowable =
        deviceSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .doOnError {
                Bugsnag.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent(msg = "deviceState in DeviceConnectionVM $it", type = "flowable"))
            }

    /**
     * Built lazily, then connected in init. combineLatest waits until all four inputs have a
     * value, then rebuilds the whole list whenever any one of them changes. distinctUntilChanged
     * drops equal lists, and replay(1) hands the last list to new subscribers.
     */
    private val deviceInfoLazy: ConnectableFlowable<List<DeviceInformation>> by lazy {
        // Inputs are the selection, the device state without DeviceFound values, the
        // database-built list and the Bluetooth state. The combiner reads only DeviceConnected, so
        // scan sightings would rebuild the list with no change.
        Flowable.combineLatest(
            selectionSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged(),
            deviceState
                .filter { it !is DfuState.DeviceFound }
                .distinctUntilChanged(),
            Flowable.combineLatest(
                deviceDao.getAll(),
                knownDeviceDao.getAll(),
                userUtil.usersFlow.map { users ->
                    val user = users.firstOrNull { !it.isAnonymous }
                        ?: users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
                        ?: users.firstOrNull { it.isAnonymous }

                    // Region comes from the first signed-in user, else an anonymous
                    // non-placeholder user, else any anonymous user. With no users at all it falls
                    // back to Region.US. It feeds only the relative date label.
                    user?.regionEnum ?: Region.US
                }.distinctUntilChanged(),
                Function3 { deviceRecords: List<DeviceRecord>, deviceData: List<KnownDeviceData>, region: Region ->
                    deviceData.mapNotNull { kdd ->
                        deviceRecords.firstOrNull { it.serialNumber == kdd.serialNumber }?.let { dr ->
                            val datePair = DateFormatter.formatRelativeDate(dr.lastConnected, region)

                            // Only known devices that also have a device record with the same
                            // serial appear, because mapNotNull drops the rest. For example, three
                            // known devices with records for two of them give a two-entry list.
                            // The connection, selection, Bluetooth and isLowSoc fields here are
                            // placeholders that the outer combiner replaces.
                            DeviceInformation(
                                deviceName = kdd.name,
                                deviceSerialNumber = kdd.serialNumber,
                                model = kdd.model,
                                color = kdd.shellColor,
                                isConnected = false,
                                isSelectedDevice = false,
                                bluetoothStatus = BluetoothPermissionGate.BluetoothState.READY,
                                optInDataPrivacy = dr.shareData,
                                isLowSoc = false,
                                knownDevice = Converters.recordToKnownDevice(kdd),
                                lastConnection = dr.lastConnected,
                                lastConnectionLabel = datePair,
                            )
                        }
                    }
                }
            )
                .doOnError { e ->
                    Bugsnag.notify(e)
                    // Errors from the database join are reported here and still travel on,
                    // terminating the combined list.
                    analytics.onEventReceived(AnalyticsEvent.ErrorEvent(msg = "Error encountered building the DI  : $e", type = "DeviceInformation"))
                },
            bluetoothSubject
                .toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged(),
            Function4 { prefs, deviceState, knownDevices, bluetoothStatus ->
                val lastViewedSerialNumber = prefs.lastViewedPeripheralSerialNumber
                // Only a DeviceConnected state names a current device. Any other state leaves this
                // null, so every entry reads as not connected.
                val currentDeviceSerialNumber =
                    (deviceState as? DfuState.DeviceConnected)
                        ?.connectedDevice?.serialNumber

                // This only logs. The list still marks the last viewed device as selected and the
                // connected one as connected, even when they differ.
                if (currentDeviceSerialNumber != null && lastViewedSerialNumber != null && lastViewedSerialNumber != currentDeviceSerialNumber) {
                    Timber.d("Transitioning from $currentDeviceSerialNumber --> to $lastViewedSerialNumber")
                }

                if (lastViewedSerialNumber == null && knownDevices.isNotEmpty()) {
                    Timber.e("No last viewed device despite ${knownDevices.size} options available!")
                }

                knownDevices.map {
                    // Selection follows the last viewed serial carried by DeviceSelection, not the
                    // live connection.
                    val isPairedDevice = lastViewedSerialNumber == it.deviceSerialNumber
                    val isConnectedDevice =
                        currentDeviceSerialNumber == it.deviceSerialNumber
                    // True only while a DeviceConnected state holds a Pax3DeviceImpl whose
                    // inLowSoc is true. Any other device type or state gives false.
                    val isLowSoc =
                        (deviceState as? DfuState.DeviceConnected)?.connectedDevice
                            ?.let { (it as? Pax3DeviceImpl)?.inLowSoc } == true

                    // copy leaves the database-built entries unchanged, so each emission starts
                    // again from the same placeholders.
                    it.copy(
                        isConnected = isConnectedDevice,
                        isSelectedDevice = isPairedDevice,
                        bluetoothStatus = bluetoothStatus,
                        isLowSoc = isLowSoc
                    )
                }

            }
        ).doOnError { e ->
            Bugsnag.notify(e)
            analytics.onEventReceived(AnalyticsEvent.ErrorEvent(msg = "knownDevices in DeviceConnectionVM $e", type = "flowable"))
        }
            .distinctUntilChanged()
            .replay(1)
    }

    /**
     * Exposed as the connectable list so callers share the stream that is already connected.
     * knownDevices below returns the same object typed as a plain Flowable.
     */
    val deviceInfoList: ConnectableFlowable<List<DeviceInformation>>
        get() = deviceInfoLazy

    val knownDevices: Flowable<List<DeviceInformation>> get() = deviceInfoList

    private var deviceInfoConnection: Disposable? = null

    /**
     * Registers as a delegate, seeds the selection from preferences, then connects the list so it
     * starts building before any screen subscribes.
     */
    init {
        deviceManager.addDelegate(this, addNow = true)

        // setup initial device session
        selectionSubject.onNext(DeviceSelection(prefs.getLastViewedSerialNumber()))

        // eagerly connect the DI list
        deviceInfoConnection = deviceInfoList.connect()
    }

    /**
     * Unregisters the delegate and disposes the list connection, so callbacks and database
     * subscriptions stop once the view model is cleared.
     */
    override fun onCleared() {
        deviceManager.removeDelegate(this)
        deviceInfoConnection?.dispose()
        super.onCleared()
    }

    // region: Public API ==================================================================
    fun postAction(action: Action) {
        // The work runs on computationScheduler. Any exception is sent to Bugsnag and logged, then
        // onErrorComplete turns it into completion, so the bare subscribe never receives an error.
        Completable
            .fromAction { processAction(action) }
            .subscribeOn(computationScheduler)
            .doOnError {
                Bugsnag.notify(it)
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
    }
    // endregion ===========================================================================

    // region: Action Processing ===========================================================
    private fun processAction(action: Action) {
        Timber.d("[DCvm] process action : $action")

        when (action) {
            is Action.StartScanning -> {
                // The Bluetooth state is read once per action and stored in the strategy, where it
                // takes part in equality and decides whether a scan starts.
                val bluetoothState = bluetoothHelper.getState(getApplication<Application>())
                val strategy = when {
                    action.requiresShaken -> ConnectionStrategy.RequiresShaken(bluetoothState)
                    action.deviceSerialNumber != null -> ConnectionStrategy.SpecificSerialNumber(
                        action.deviceSerialNumber,
                        bluetoothState
                    )
                    else ->
                        error("Cannot formulate connection strategy: $action")
                }

                // startNewSession set to true makes a scan start even when the same strategy is
                // current or a device is connected, as long as Bluetooth is READY.
                startScanning(strategy, startNewSession = true)
            }

            Action.StopScanning -> {
                Timber.d("Scanning stopped")

                // Clearing the strategy makes the next ResumeLastDevice count as a different
                // strategy, so it can start a scan when no device is connected.
                currentStrategy = null
                deviceManager.stopScanning()
            }

            is Action.UpdateSelectDevice -> {
                // The selection is saved before any disconnect, so the list marks the new device
                // as selected at once.
                saveDeviceSelection(action.deviceSerialNumber, model = action.model)

                // The connected device is dropped only when a different device is currently connected.
                // Selecting the already connected device leaves the link untouched.
                deviceManager.connectedDevice?.let { device ->
                    if (action.deviceSerialNumber != device.serialNumber) {
                        Timber.d("Disconnecting from ${device.serialNumber}, switching to ${action.deviceSerialNumber}")
                        deviceManager.requestConnection(device.device)
                    }
                }
            }

            Action.DisconnectAndStop -> {
                // Drops the current link first, then clears the strategy and stops scanning, the
                // same steps StopScanning takes.
                deviceManager.connectedDevice?.let { dev ->
                    deviceManager.requestConnection(dev.device)
                }

                currentStrategy = null
                deviceManager.stopScanning()
            }

            is Action.ForgetDevice -> {
                forgetDevice(action.deviceSerialNumber)
            }

            is Action.UpdateOptInPolicy -> {
                // Stores the opt-in flag on the device record, reports the choice, then asks
                // workerService to record the device for the current user.
                deviceDao.updateFlag(action.deviceSerialNumber, action.isOptedIn)

                analytics.onStateChanged(
                    AnalyticEvent.factory.trackUsageAccepted(action.isOptedIn)
                )

                workerService.recordDeviceForCurrentUser(getApplication<Application>(), action.deviceSerialNumber)
            }

            Action.ResumeLastDevice,
            Action.BluetoothStateChanged -> {
                val bluetoothState = bluetoothHelper.getState(getApplication<Application>())

                when (action) {
                    Action.ResumeLastDevice -> {
                        // With no last viewed serial the strategy is null and startScanning does
                        // nothing. Because startNewSession is false, a scan starts only for a new
                        // strategy while nothing is connected, or for the same strategy once it is
                        // older than SCAN_RESTART_INTERVAL_MS.
                        val strategy =
                            prefs.getLastViewedSerialNumber()
                                ?.let {
                                    ConnectionStrategy.SpecificSerialNumber(it, bluetoothState)
                                }

                        startScanning(strategy, startNewSession = false)
                    }

                    Action.BluetoothStateChanged -> {
                        // Publishing here updates bluetoothStatus in every list entry, and it may
                        // be the first value that lets the list emit at all.
                        bluetoothSubject.onNext(bluetoothState)

                        // When Bluetooth is not READY, any connected device is dropped.
                        deviceManager.connectedDevice?.let { device ->
                            if (bluetoothState != BluetoothPermissionGate.BluetoothState.READY) {
                                Timber.w("No bluetooth means any device connection is false/out of date... shutting it down")
                                deviceManager.requestConnection(device.device)
                            }
                        }
                    }

                    else -> error("Unexpected action $action")
                }
            }
        }.exhaustive
    }
    // endregion ===========================================================================

    // region: Helpers =====================================================================
    @SuppressLint("CheckResult")
    private fun forgetDevice(deviceSerialNumber: String) {
        // take(1) uses one snapshot of the known devices and then ends the subscription, so the
        // delete and reselection below do not feed back into this block.
        knownDeviceDao.getAll()
            .doOnError {
                Bugsnag.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent(msg = "forgetDevice in DeviceConnectionVM $it", type = "flowable"))
            }
            .subscribeOn(ioScheduler)
            .take(1)
            .subscribe { knownDevices ->
                val activeDevice = prefs.getLastViewedSerialNumber()
                // Looked up before the delete, so its serial and model stay available for the
                // reselection and the analytics below.
                val device = knownDevices.firstOrNull { it.serialNumber == deviceSerialNumber }
                knownDeviceDao.deleteById(deviceSerialNumber)

                // if it's the active device then select another known device
                if (activeDevice == device?.serialNumber) {
                    // If no other known device remains, dev is null and the selection is cleared
                    // to a null serial and model. When the serial is not in the list and nothing
                    // is active, both sides of the check are null, so the reselection still runs.
                    knownDevices.firstOrNull { it.serialNumber != deviceSerialNumber }.also { dev ->
                        saveDeviceSelection(
                            dev?.serialNumber,
                            dev?.model
                        )
                    }
                }

                device?.let {
                    analytics.onStateChanged(
                        AnalyticEvent.factory.deviceRemoved(it.model, it.serialNumber)
                    )
                }

                // schedule a heartbeat for the device
                workerService.scheduleHeartbeat(getApplication<Application>(), deviceSerialNumber)

                // The device is dropped only if the forgotten device is the one currently
                // connected.
                deviceManager.connectedDevice?.let {
                    if (it.serialNumber == deviceSerialNumber) {
                        Timber.d("Disconnecting from $deviceSerialNumber")
                        deviceManager.requestConnection(it.device)
                    }
                }
            }
    }

    // endregion ===========================================================================

    // region: Device Event Listeners ======================================================
    override fun onDeviceFound(paxDevice: PAXDevice, rssi: Int) {
        super.onDeviceFound(paxDevice, rssi)
        // A sighting is marked selected when its serial matches the last viewed one. These
        // DeviceFound values reach deviceState subscribers but are filtered out of the device
        // list.
        val isSessionPortDevice = prefs.getLastViewedSerialNumber() == paxDevice.serialNumber
        deviceSubject.onNext(
            DfuState.DeviceFound(
                model = paxDevice.getModel(),
                rssi = rssi,
                isSelected = isSessionPortDevice
            )
        )
    }

    @SuppressLint("CheckResult")
    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        super.onDeviceConnected(connectedDevice)
        // Reads known device rows through getByOwner with the connection's serial, takes one
        // result and merges the live connection's properties into the first row. With no stored
        // row, a KnownDevice is mapped from the connection itself.
        knownDeviceDao.getByOwner(connectedDevice.serialNumber)
            .doOnError {
                Bugsnag.notify(it)
                analytics.onEventReceived(AnalyticsEvent.ErrorEvent(msg = "onDeviceConnected in DeviceConnectionVM $it", type = "flowable"))
            }
            .subscribeOn(ioScheduler)
            .take(1)
            .map { records ->

                (records
                    .firstOrNull()
                    ?.let {
                        Converters.recordToKnownDevice(it)
                            .updateWithPropertiesFrom(connectedDevice)
                    }

                // fallback to mapping directly from connection if missing from DB
                )
                    ?: connectedDevice.device.mapToKnownDevice()
            }
            .subscribe { knownDevice ->
                knownDeviceDao.insert(Converters.knownDeviceToRecord(knownDevice))

                // check to see if there are opt-in preferences on this device
                deviceDao.getByKey(knownDevice.serialNumber)
                    .blockingFirst()
                    .takeIf { it.isEmpty() }
                    ?.also {
                        // A device record is created only when none exists for the serial. It
                        // starts with a sync pointer and last read index of 0, and its shareData
                        // comes from the current usage tracking preference. blockingFirst waits
                        // for that lookup inside this subscriber.
                        deviceDao.insert(
                            converter.createDeviceRecord(
                                deviceLogSyncPointer = 0,
                                lastReadIndex = 0,
                                shareData = prefs.isTrackUsage(),
                                device = Converters.knownDeviceToRecord(
                                    knownDevice
                                )
                            )
                        )
                    }

                // Computed before saveDeviceSelection below, because that call overwrites the last
                // viewed serial with this one and would make the check always true. A null last
                // viewed serial also counts as the session device.
                val isSessionDevice = prefs.getLastViewedSerialNumber() == connectedDevice.serialNumber ||
                        prefs.getLastViewedSerialNumber() == null

                // Every new connection becomes the selected device, so the list marks it both
                // selected and connected.
                saveDeviceSelection(
                    connectedDevice.device.serialNumber,
                    connectedDevice.device.getModel()
                )
                deviceSubject.onNext(
                    DfuState.DeviceConnected(connectedDevice = connectedDevice, isSelected = isSessionDevice)
                )

                analytics.onEventReceived(
                    AnalyticsEvent.DeviceConnectEvent(connectedDevice.model)
                )

                analytics.onStateChanged(
                    AnalyticEvent.factory.peripheralConnected(
                        connectedDevice.model,
                        connectedDevice.serialNumber,
                        connectedDevice.firmwareVersion?.toString()
                    )
                )

                // update sync time
                deviceDao.updateSyncDate(knownDevice.serialNumber, timestamp = Date())
                // After the sync time is stored, the device is recorded for the current user, as
                // UpdateOptInPolicy also does.
                workerService.recordDeviceForCurrentUser(
                    getApplication<Application>(),
                    knownDevice.serialNumber
                )
            }
    }

    /**
     * A Bluetooth device is announced at most once while this view model lives, and only after
     * firmware for its model is known.
     */
    override fun onBluetoothDeviceFound(device: BluetoothDevice) {
        super.onBluetoothDeviceFound(device)

        // do not notify on the same device multiple times
        if (notifiedDevices.contains(device)) {
            return
        }

        // The model comes from the Bluetooth name. The when below covers each Model value with no
        // else, so a new Model value needs a branch here.
        val model = device.name.let { FirmwareUpdater.modelFromBluetoothName(it) }
        val firmwareDetails =
            when (model) {
                Model.PAX3 -> firmwareUpdater.cachedMapping?.pax3
                Model.INTERNAL -> firmwareUpdater.cachedMapping?.internal
                Model.ERA -> firmwareUpdater.cachedMapping?.era
                Model.PAX35 -> firmwareUpdater.cachedMapping?.pax35
            }.exhaustive

        // Without firmware details the device is not added to notifiedDevices, so every later
        // sighting asks for an update check again until the mapping holds firmware for that model.
        if (firmwareDetails == null) {
            Timber.i("Device in DFU mode detected but no firmware available yet for $model")
            firmwareUpdater.checkForUpdates(null, model, "dfu")
            return
        }

        // Added only after firmware is found, so the device counts as seen only once it has
        // actually been announced.
        notifiedDevices.add(device)

        deviceSubject.onNext(
            DfuState.DFUDeviceFound(
                bluetoothDevice = device,
                model = model,
                shellColor = model.defaultShellColor,
                firmwareDetails = firmwareDetails
            )
        )
    }

    /**
     * Both analytics events go out before the state changes. Idle passes the list's filter, so
     * every entry is rebuilt as not connected.
     */
    override fun onDeviceLost(paxDevice: PAXDevice) {
        analytics.onEventReceived(AnalyticsEvent.DeviceDisconnectEvent(paxDevice.getModel()))
        analytics.onStateChanged(
            AnalyticEvent.factory.peripheralDisconnected(
                paxDevice.getModel(),
                paxDevice.serialNumber,
                null
            )
        )

        Timber.d("Disconnected from ${paxDevice.getName()} [${paxDevice.serialNumber}]")
        super.onDeviceLost(paxDevice)
        deviceSubject.onNext(DfuState.Idle)
    }

    /**
     * Only the four invalid-identity results produce a log line, and that line includes the
     * strategy in force.
     */
    override fun onConnectionFailed(error: DeviceIdentityResult) {
        val errorMessage = when (error) {
            is DeviceIdentityResult.InvalidDeviceIdentity.InvalidDeviceName -> "invalid name"
            is DeviceIdentityResult.InvalidDeviceIdentity.InvalidModel -> "invalid model"
            is DeviceIdentityResult.InvalidDeviceIdentity.InvalidSerialNumber -> "invalid serial number"
            is DeviceIdentityResult.InvalidDeviceIdentity.UnableToDecryptResult -> "unable to decrypt"
            // The other results are not failures and are not logged.
            else -> null
        }

        if (errorMessage != null) {
            Timber.e("Scan error encountered w/ connection strategy : $currentStrategy : $errorMessage : $error")
        }

        super.onConnectionFailed(error)
    }

    override fun onScanStateChanged(isInProgress: Boolean) {
        Timber.i("Key exchange initiated. New key? $isInProgress")
        super.onScanStateChanged(isInProgress)
    }
    // endregion ===========================================================================

    // region: Connection Logic ============================================================
    sealed class ConnectionStrategy(val timestamp: Date = Date(), val bluetoothState: BluetoothPermissionGate.BluetoothState) {
        /**
         * Builds the matcher the device manager uses as its connection policy. bluetoothState
         * decides whether startScanning runs a scan at all.
         */
        abstract fun createFilter() : DeviceMatcher

        data class RequiresShaken(val bluetooth: BluetoothPermissionGate.BluetoothState) : ConnectionStrategy(bluetoothState = bluetooth) {
            override fun createFilter(): DeviceMatcher = ShakenDeviceFilter()

            /**
             * equals and hashCode leave out timestamp, so two RequiresShaken strategies built at
             * different times with the same Bluetooth state are equal. startScanning relies on
             * this to spot a repeat and then compares their timestamps.
             */
            override fun equals(other: Any?): Boolean =
                other is RequiresShaken && bluetooth == other.bluetooth

            override fun hashCode(): Int = RequiresShaken::class.java.hashCode() + bluetooth.hashCode()

            internal class ShakenDeviceFilter : DeviceMatcher {
                // Matches any device whose advertising data flags it as shaken, whatever its
                // serial.
                override fun matches(paxDevice: PAXDevice): Boolean =
                    paxDevice.advertisingInformation.shaken
            }
        }

        data class SpecificSerialNumber(val deviceSerialNumber: String, val bluetooth: BluetoothPermissionGate.BluetoothState) : ConnectionStrategy(bluetoothState = bluetooth) {
            override fun createFilter(): DeviceMatcher = object : DeviceMatcher {
                    // Compares the advertised serial, so the matcher can pick a device before any
                    // connection exists.
                    override fun matches(paxDevice: PAXDevice): Boolean =
                        paxDevice.advertisingInformation.serialNumber == deviceSerialNumber
                }

            /**
             * Equal when the serial and the Bluetooth state match, whatever the timestamp. For
             * example, resuming the same serial twice with Bluetooth READY yields equal
             * strategies.
             */
            override fun equals(other: Any?): Boolean =
                other is SpecificSerialNumber && other.deviceSerialNumber == deviceSerialNumber && bluetooth == other.bluetooth

            override fun hashCode(): Int = Pair(deviceSerialNumber, bluetooth).hashCode()
        }
    }

    /**
     * Writes the serial and model to preferences first, then pushes the serial so the list
     * recomputes which entry is selected. A null serial clears the selection.
     */
    private fun saveDeviceSelection(serial: String?, model: Model?) {
        prefs.setLastViewedSerialNumber(serial)
        prefs.setUserModel(model)
        selectionSubject.onNext(DeviceSelection(serial))
    }

    private fun startScanning(strategy: ConnectionStrategy?, startNewSession: Boolean) {
        val isConnected = deviceManager.connectedDevice != null
        // Uses the timestamp-free equality of the strategies, so it is true for the same serial,
        // or for shaken mode, under the same Bluetooth state.
        val isSameStrategy = currentStrategy?.let { it == strategy } ?: false
        val shouldRefreshScan = currentStrategy?.let {
            // Worked example: a current strategy made at 0 s and a new one at 40 s give 40000 ms,
            // above the 30000 ms limit, so a refresh is due. At 10 s the gap is 10000 ms and no
            // refresh is due. With no current strategy this is false.
            strategy?.timestamp?.time?.minus(it.timestamp.time) ?: 0L > SCAN_RESTART_INTERVAL_MS
        } ?: false

        // A fresh scan needs no connection and a different strategy, unless the caller asks for a
        // new session, which overrides both checks.
        val shouldStartNewScanning = (!isConnected && !isSameStrategy) || startNewSession
        // A repeat of the current strategy restarts only once it is older than the interval, and
        // this happens even while a device is connected.
        val shouldRestartSession = isSameStrategy && shouldRefreshScan

        // A null strategy never starts anything and leaves currentStrategy untouched.
        if ((shouldStartNewScanning || shouldRestartSession) && strategy != null) {
            if (strategy.bluetoothState == BluetoothPermissionGate.BluetoothState.READY) {
                bluetoothSubject.onNext(strategy.bluetoothState)

                Timber.d(
                    "Starting scanning (fresh: $shouldStartNewScanning/restart: $shouldRestartSession) w/ strategy: $strategy"
                )

                // save strategy & start scanning process
                currentStrategy = strategy

                // The matcher is installed before startScanning, so the scan uses the new
                // strategy's filter.
                strategy.createFilter().let { filter ->
                    deviceManager.connectionPolicy = filter
                }

                deviceManager.startScanning()
            } else {
                // When Bluetooth is not READY, the state is only published so the list can show
                // it. No scan starts, and the previous strategy is kept.
                Timber.w("Was going to start scanning but bluetooth state: ${strategy?.bluetoothState}")

                strategy?.bluetoothState?.let {
                    bluetoothSubject.onNext(it)
                }
            }
        }
    }

    companion object {
        /**
         * Thirty seconds in milliseconds: the least age a repeated strategy must reach before it
         * restarts a scan.
         */
        private val SCAN_RESTART_INTERVAL_MS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS)

        /**
         * One thread of its own, so actions run in the order they were posted (a screen's
         * StartScanning is not overtaken by an earlier ResumeLastDevice or StopScanning), and a scan
         * start's wait does not hold up the device's commands on Schedulers.single().
         */
        private val ACTION_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor { Thread(it, "DeviceConnectionActions").apply { isDaemon = true } })
    }
    // endregion ===========================================================================

    // region: Data Class Models ===========================================================
    data class DeviceSelection(val lastViewedPeripheralSerialNumber: String?)

    /**
     * One row of the device list. The database join fills the stored fields, and the combiner sets
     * the connection, selection, Bluetooth and isLowSoc fields.
     */
    data class DeviceInformation(
        val deviceName: String,
        val deviceSerialNumber: String,
        val model: Model,
        val color: ShellColor,
        val isConnected: Boolean,
        val isSelectedDevice: Boolean,
        val bluetoothStatus: BluetoothPermissionGate.BluetoothState,
        val optInDataPrivacy: Boolean,
        val isLowSoc: Boolean,
        val knownDevice: KnownDevice,

        val lastConnection: Date?,
        val lastConnectionLabel: String?
    ) {
        /**
         * True for every entry that is not the currently connected device.
         */
        fun isDisconnectedMode() = !isConnected

        /** Only with Bluetooth ready can a scan reach the device. */
        fun isConnectable() = bluetoothStatus == BluetoothPermissionGate.BluetoothState.READY
    }
    // endregion
}
