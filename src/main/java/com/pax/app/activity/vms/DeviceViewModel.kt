/*
 * Turns DeviceManager callbacks for the connected device into Rx streams for the screens, and
 * carries screen actions back to that device. Connection callbacks and a per-device property
 * listener push a new DeviceState into one BehaviorSubject and a ViewEvent into a PublishSubject.
 * Each screen flow combines these with the current user, the device's pods and the log sync state.
 * Actions go through dispatch, run on the computation scheduler, and reach whichever device is
 * connected when they run. Known devices are loaded from their dao at construction and saved again
 * on each property change. onCleared detaches the delegate and listener and disposes the
 * subscriptions it holds.
 */
package com.pax.app.activity.vms

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Client
import com.pax.app.activity.lifecycle.LogsExtractor
import com.pax.app.R
import com.pax.app.data.model.Temperature
import com.pax.app.extensions.convertedSupportedTemperatureRange
import com.pax.app.extensions.defaultDrawableResId
import com.pax.app.extensions.scaleToRange
import com.pax.app.extensions.toTemperature
import com.pax.app.fragments.device.ConnectedDevicePAXFragment
import com.pax.app.widgets.CannabinoidsPercentageView
import com.pax.app.widgets.TempRecommendation
import com.pax.app.widgets.drawer.DrawerControlDialView
import com.pax.app.widgets.drawer.DrawerUpdateBannerView
import com.pax.app.widgets.drawer.PodState
import com.pax.app.widgets.drawer.state.ControlDialViewModel
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.supportedTemperatureRange
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.dto.ClientPlatform
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.Converters
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.PodDetailsDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.device.FirmwareUpdateDialogProvider
import com.pax.app.extensions.defaultShellColor
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.FirmwareUpdater
import com.pax.app.util.UserPodViewModel
import com.pax.app.widgets.drawer.state.ControlState
import com.pax.app.widgets.drawer.state.HeaderViewModel
import com.pax.app.widgets.drawer.state.TemperatureDetailsViewModel
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.PropertyListener
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.devices.shellColor
import com.pax.peace.models.AnimationType
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.NonEmptyList
import com.pax.peace.models.BrightnessCommand
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.Haptics
import com.pax.peace.models.Intensity
import com.pax.peace.models.SessionState
import com.pax.peace.models.ShellColor
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty
import timber.log.Timber

typealias DeviceVM = DeviceViewModel

/**
 * State of the connected device for the device screens and the main screen. Every screen shares
 * the activity-scoped instance.
 */
class DeviceViewModel(
    application: Application,
    private val deviceManager: DeviceManager,
    private val prefs: PreferenceStore,
    private val knownDeviceDao: KnownDeviceDao,
    private val deviceDao: DeviceRecordDao,
    private val podDao: PodDetailsDao,
    private val userUtil: UserPodViewModel,
    private val firmwareUpdater: FirmwareUpdater,
    private val bugsnagClient: Client,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : AndroidViewModel(application), DeviceEventListener {

    /**
     * Used when no dependencies are injected: shared instances come from their getInstance
     * singletons, while a UserPodViewModel is built here for this view model alone.
     */
    constructor(application: Application) : this(
        application,
        DeviceManager.getInstance(application),
        SharedPrefsSettingsStore(application),
        KnownDeviceDatabase.getInstance(application).knownDeviceDao,
        AccountsDatabase.getInstance(application).deviceRecordDao,
        PodsDatabase.getInstance(application).podDetailsDao,
        UserPodViewModel(
            AccountsDatabase.getInstance(application).accountDao,
            AnalyticsTracker.getInstance(application),
            Schedulers.io()
        ),
        FirmwareUpdater.getInstance(),
        BugsnagHolder.getInstance(application),
        Schedulers.io(),
        Schedulers.computation()
    )

    sealed class DeviceState {
        object NoDevice : DeviceState()
        data class Disconnected(val device: PAXDevice, val isSelected: Boolean) : DeviceState()

        /** A new instance is built on every property change of the device. */
        sealed class Connected(open val device: ConnectedPaxDevice, val sessionEvent: SessionState?) : DeviceState() {
            val paxDevice: ConnectedPaxDevice get() = device

            /**
             * sessionEvent is read from the device once, when this instance is built, so it is a
             * snapshot of the session at that property change.
             */
            class ConnectedEra(override val device: DeviceSession) : Connected(device, device.sessionState) {
                val state: DeviceSession get() = device
            }

            class ConnectedEraPro(override val device: InternalDeviceConnection) : Connected(device, device.sessionState) {
                val state: InternalDeviceConnection get() = device
            }

            /**
             * Passes a null session event, so ratingPromptEvents sees NoEvent for a PAX 3 and
             * never finds a dose change on it.
             */
            internal class ConnectedPax3(override val device: Pax3DeviceImpl) : Connected(device, null) {
                val state: Pax3DeviceImpl get() = device
            }
        }
    }

    /** What changed on the device, or what the user did; each screen recomputes on its own set. */
    sealed class ViewEvent {
        object Name : ViewEvent()
        object Locked : ViewEvent()
        object Battery : ViewEvent()
        object LowSoc : ViewEvent()
        object Brightness : ViewEvent()
        object Session : ViewEvent()
        object Idle : ViewEvent()
        object Reset : ViewEvent()
        object Unknown : ViewEvent()
        object Start : ViewEvent()
        object Cancel : ViewEvent()
        object Stop : ViewEvent()
        object Confirm : ViewEvent()
        object Dismiss : ViewEvent()
    }

    /** Centre icon of the bottom navigation. */
    sealed class BannerAction {
        object PaxLogo : BannerAction()
        object Open : BannerAction()
        object Hide : BannerAction()
        object Show : BannerAction()
        object Dismiss : BannerAction()
        data class BrandIcon(val icon: String) : BannerAction()
    }

    data class LocationFix(val canUseFmpGps: Boolean, val serial: String) {
        fun shouldPoll(): Boolean? = canUseFmpGps
    }

    sealed class NotificationItem {
        data class FirmwareUpdate(
            val deviceName: String,
            val version: String,
            val alertInfo: FirmwareUpdateDialogProvider,
            val device: PAXDevice,
            val color: ShellColor,
            val details: FirmwareDetails
        ) : NotificationItem()

        object Synced : NotificationItem()
        data class Syncing(val percent: Int) : NotificationItem()
        data class VerifyEmail(val email: String) : NotificationItem()
    }

    sealed class Action {
        data class MonitorLogs(val extractor: LogsExtractor) : Action()
        object StartLocationPolling : Action()
        object StopLocationPolling : Action()
        object Refresh : Action()
        object Disconnect : Action()
        object Dismiss : Action()
        object CompleteOnboarding : Action()
        data class StartDose(val level: Intensity.IntensityLevel) : Action()
        data class UpdateDeviceTemperature(val temperature: Temperature, val source: Any?, val state: Any?) : Action()
        data class UpdateDynamicMode(val preset: DevicePreset) : Action()
        data class UpdateBrightness(val brightness: Int) : Action()
        data class UpdateHaptics(val haptics: Int) : Action()
        data class UpdateColor(val color: ColorScheme) : Action()
        data class UpdateGame(val game: AnimationType) : Action()
        data class UpdateName(val name: String) : Action()
    }

    /**
     * Listens to one connected device: publishes the new state and view event and stores the
     * device's properties as the known device.
     */
    class PropertyChangeHandler(val viewModel: DeviceViewModel, val device: ConnectedPaxDevice) :
        PropertyListener {
        /**
         * The state is published before the event is pushed, so combined flows first emit with the
         * new device and the previous event, and then again with the new event.
         */
        override fun onPropertyChanged(property: KProperty<*>) {
            viewModel.publish(device)
            viewModel.events.onNext(viewEventOf(property.name))
            // Only serials already in knownDevices are saved; a device never loaded from the
            // known-device dao is published but not stored.
            val stored = viewModel.knownDevices[device.serialNumber] ?: return
            val updated = stored.updateWithPropertiesFrom(device)
            viewModel.knownDevices[device.serialNumber] = updated
            // The save runs on the io scheduler, off the listener's thread; failures go to
            // KnownDeviceErrorHandler and do not reach the caller.
            Completable.fromAction(KnownDeviceSaveAction(updated, this))
                .subscribeOn(viewModel.ioScheduler)
                .subscribe({}, KnownDeviceErrorHandler(this))
        }

        /**
         * Matches on the property name string, so any property not listed here, including one
         * renamed elsewhere, becomes ViewEvent.Unknown.
         */
        private fun viewEventOf(name: String): ViewEvent = when (name) {
            deviceNameProperty.name -> ViewEvent.Name
            lockedProperty.name -> ViewEvent.Locked
            batteryProperty.name -> ViewEvent.Battery
            Pax3DeviceImpl::inLowSoc.name -> ViewEvent.LowSoc
            ConnectedPaxDevice::brightness.name -> ViewEvent.Brightness
            SessionStateProperty2.name -> ViewEvent.Session
            heatingStateProperty.name -> ViewEvent.Idle
            else -> ViewEvent.Unknown
        }
    }

    /**
     * As a BehaviorSubject it hands each new subscriber the latest state at once; before any
     * connection that state is NoDevice.
     */
    private val state = BehaviorSubject.createDefault<DeviceState>(DeviceState.NoDevice)
    /**
     * A PublishSubject keeps no value, so a late subscriber misses earlier events; events() makes
     * up for this by starting every stream with Reset.
     */
    private val events = PublishSubject.create<ViewEvent>()
    /**
     * Starts at Unavailable so notificationsFlow has a log state and can emit before any
     * MonitorLogs action.
     */
    private val logStates = BehaviorSubject.createDefault<LogsExtractor.LogState>(LogsExtractor.LogState.Unavailable)
    /**
     * Keyed by serial number; init fills it with putIfAbsent, so an entry already replaced by a
     * property change is not overwritten by the dao load.
     */
    private val knownDevices = mutableMapOf<String, KnownDevice>()
    private val disposables = CompositeDisposable()
    /**
     * Non-null while the location poll runs; startPolling returns early while it is set, and
     * StopLocationPolling clears it.
     */
    private var polling: Disposable? = null
    /**
     * The listener on the current connected device; onDeviceConnected detaches the previous one
     * before it attaches a new one.
     */
    private var handler: PropertyChangeHandler? = null

    /**
     * LATEST keeps only the newest state for a slow subscriber, so intermediate states from fast
     * property changes can be skipped.
     */
    val deviceStateFlow: Flowable<DeviceState> = state.toFlowable(BackpressureStrategy.LATEST)
    val deviceState: Flowable<DeviceState> get() = deviceStateFlow
    /**
     * Drops NoDevice and Disconnected, so flows built on it emit nothing until a first connection
     * and, inside combineLatest, keep the last connected device after a disconnect.
     */
    private val connected: Flowable<DeviceState.Connected> = deviceStateFlow.ofType(DeviceState.Connected::class.java)

    /**
     * Reset is added after the filter, so every subscriber receives it whatever the filter
     * accepts, and combineLatest can emit before any real event occurs.
     */
    private fun events(filter: Predicate<ViewEvent>): Flowable<ViewEvent> =
        events.toFlowable(BackpressureStrategy.LATEST).filter(filter).startWithItem(ViewEvent.Reset)

    /** Current pods of the connected device; empty without one. */
    private val pods: Flowable<List<FullCurrentPodInfo>> = deviceStateFlow
        .map { (it as? DeviceState.Connected)?.device?.serialNumber ?: "" }
        .distinctUntilChanged()
        .switchMap { if (it.isEmpty()) Flowable.just(emptyList()) else podDao.getHistory(it).subscribeOn(ioScheduler) }

    /**
     * Emits up to three items in this order: a firmware update for a connected device, the log
     * sync state once it is an Update, and an email check for a signed-in user whose email is
     * unverified; missing cases are left out by listOfNotNull.
     */
    val notificationsFlow: Flowable<List<NotificationItem>> = Flowable.combineLatest(
        deviceStateFlow,
        userUtil.currentUserFlow,
        logStates.toFlowable(BackpressureStrategy.LATEST)
    ) { device, user, logState ->
        listOfNotNull(
            (device as? DeviceState.Connected)?.let { firmwareUpdateOf(it.device) },
            (logState as? LogsExtractor.LogState.Update)?.let {
                // Integer percentage, e.g. 3 of 8 synced gives 300 / 8 = 37. With a count of 0 and
                // a synced count of 0 the comparison fails and Synced is shown, so that case never
                // divides.
                if (it.syncedCount < it.count) NotificationItem.Syncing(it.syncedCount * 100 / it.count)
                else NotificationItem.Synced
            },
            user.email?.takeIf { !user.isAnonymous && !user.verifiedEmail }?.let { NotificationItem.VerifyEmail(it) }
        )
    }

    /**
     * Needs a connected device, a first user and a log state before it emits, since combineLatest
     * waits for a value from each source.
     */
    val headerFlow: Flowable<HeaderViewModel> =
        Flowable.combineLatest(connected, events(AlertEventFilter), notificationsFlow, DeviceInfoCombiner)

    val settingsFlow: Flowable<com.pax.app.widgets.drawer.state.DeviceState> =
        Flowable.combineLatest(connected, events(ActiveEventFilter), DeviceCardBuilder)

    val temperatureFlow: Flowable<TemperatureDetailsViewModel> =
        Flowable.combineLatest(userUtil.currentUserFlow, connected, events(ConnectionEventFilter), TemperatureCardCombiner)

    val sessionFlow: Flowable<ControlState> =
        Flowable.combineLatest(connected, events(StatusEventFilter), pods, DrawerItemCombiner)

    /** The temperature dial: set point in the user's unit, the model's range and the current pod's strain and brand. */
    val controlDialFlow: Flowable<ControlDialViewModel> =
        Flowable.combineLatest(userUtil.currentUserFlow, connected, pods) { user, device, podList ->
            val model = device.device.model
            val unit = user.temperatureUnit
            val range = model.convertedSupportedTemperatureRange(unit)
            val strain = podList.firstOrNull()?.strainResults?.firstOrNull()
            val logoUrl = podList.firstOrNull()?.partnerResults?.firstOrNull()?.logoUrl ?: strain?.logoUrl
            ControlDialViewModel(
                dialState = if (logoUrl != null) DrawerControlDialView.DisplayMode.BRAND_LOGO else DrawerControlDialView.DisplayMode.TEMPERATURE,
                brandLogoUrl = logoUrl,
                overlayTextResId = null,
                temperatureRange = unit.createTemperature(range.first)..unit.createTemperature(range.last),
                model = model,
                temperature = (device.device.heaterSetPoint ?: model.supportedTemperatureRange.first).toTemperature(model, unit),
                dialPoints = strain?.let {
                    listOf(
                        TempRecommendation.RecommendedTemperature(it.recommendedTemperature),
                        TempRecommendation.BestEffectTemperature(it.vaporTemperature),
                        TempRecommendation.BestFlavorTemperature(it.flavorTemperature)
                    )
                } ?: emptyList(),
                strainId = strain?.id
            )
        }.distinctUntilChanged()

    /** The current pod of the connected device, or why there is none. */
    val podDetailsFlow: Flowable<PodState> = Flowable.combineLatest(connected, pods) { device, podList ->
        val info = podList.firstOrNull()
        val strain = info?.strainResults?.firstOrNull()
        // Only Era and Era Pro connections report pod insertion; a PAX 3 gives null and so ends as
        // Idle unless its pod data is known.
        val podInserted = when (val d = device.device) {
            is DeviceSession -> d.podInserted
            is InternalDeviceConnection -> d.podInserted
            else -> null
        }
        when {
            // Pod data with a strain wins over the insertion flag, so a known pod is shown even if
            // the device reports no pod inserted.
            info != null && strain != null -> PodState.KnownPod(
                strainName = strain.name,
                strainClassification = strain.strainClassification,
                thcCbdInfo = CannabinoidsPercentageView.CannabinoidsState(
                    strain.thcPercent, strain.cbdPercent, strain.thcPercentMin, strain.thcPercentMax, strain.cbdPercentMin, strain.cbdPercentMax
                ),
                testResultsAvailable = info.batchResults.isNotEmpty(),
                strainInfoAvailable = true,
                strainId = strain.id,
                batchId = info.pod.coaBatchId,
                podSerialNumber = info.pod.podSerialNumber,
                isLow = false
            )
            // No usable pod data: a device reporting no pod shows Offline, and a pod inserted but
            // without strain data shows Unpaired.
            podInserted == false -> PodState.Offline
            podInserted == true -> PodState.Unpaired
            else -> PodState.Idle
        }
    }.distinctUntilChanged()

    /** Whether the device is locked, with the image the locked view shows. */
    val lockedFlow: Flowable<Pair<Boolean, Int>> =
        connected.map { Pair(it.device.isLocked == true, it.device.model.defaultDrawableResId) }.distinctUntilChanged()

    /** The oven state line and dynamic mode of a connected PAX 3. */
    val pax3StateFlow: Flowable<ConnectedDevicePAXFragment.DisplayState> =
        Flowable.combineLatest(userUtil.currentUserFlow, connected.ofType(DeviceState.Connected.ConnectedPax3::class.java)) { user, pax3 ->
            val device = pax3.state
            // A missing actual temperature gives an empty text rather than a value.
            val actual = device.actualTemperature?.toTemperature(device.model, user.temperatureUnit)
            ConnectedDevicePAXFragment.DisplayState(
                actual?.toString(true) ?: "",
                heatingStateResId(device.heatingState),
                device.dynamicMode
            )
        }.distinctUntilChanged()

    /** The update banner: shown while a newer firmware than the connected device's is known. */
    val firmwareBannerFlow: Flowable<DrawerUpdateBannerView.UpdateBannerViewModel> = notificationsFlow.map { items ->
        items.filterIsInstance<NotificationItem.FirmwareUpdate>().firstOrNull()
            ?.let { DrawerUpdateBannerView.UpdateBannerViewModel.UpgradeAvailable(it.version, it.alertInfo) }
            ?: DrawerUpdateBannerView.UpdateBannerViewModel.Hidden
    }.distinctUntilChanged()

    private fun heatingStateResId(status: DeviceStatus?): Int = when (status) {
        DeviceStatus.HEATING -> R.string.pax3_state_heating
        DeviceStatus.READY -> R.string.pax3_state_ready
        DeviceStatus.LIP_SENSE_BOOST -> R.string.pax3_state_boost
        DeviceStatus.LIP_SENSE_COOL_DOWN -> R.string.pax3_state_cool_down
        DeviceStatus.MOTION_SENSE_STANDBY -> R.string.pax3_state_standby
        DeviceStatus.OVEN_OFF -> R.string.dashboard_control_center_status_oven_off
        DeviceStatus.TEMP_SET_MODE -> R.string.pax3_state_temp_set
        // An unknown status and a status not reported yet both show the same text.
        DeviceStatus.UNKNOWN, null -> R.string.pax3_state_unknown
    }

    /**
     * Built on deviceStateFlow rather than connected, so it keeps emitting for NoDevice and
     * Disconnected states as well.
     */
    fun iconState(): Flowable<BannerAction> =
        Flowable.combineLatest(pods, deviceStateFlow, events(ModeEventFilter), DeviceStatusCombiner)

    /**
     * A new device record query starts only when the connected serial changes; switchMap cancels
     * the query for the previous serial.
     */
    fun locationFix(): Flowable<LocationFix> = connected
        .map { it.device.serialNumber }
        .distinctUntilChanged()
        .switchMap { serial ->
            Flowable.combineLatest(userUtil.currentUserFlow, deviceDao.fetchDevice(serial).subscribeOn(ioScheduler)) { user, devices ->
                DeviceStateCombiner.combine(serial, user, devices)
            }
        }

    /** Emits once each time a dose ends and its lockout starts. */
    fun ratingPromptEvents(): Flowable<Unit> = connected
        .map { Pair(it.sessionEvent ?: SessionState.NoEvent, false) }
        .scan(BiFunction(StateChangeDetector::detectChange))
        .filter { it.second }
        .map { }

    fun getBugsnagClient(): Client = bugsnagClient

    fun getKnownDeviceDao(): KnownDeviceDao = knownDeviceDao

    /**
     * The known-device load runs on the io scheduler and may finish after device callbacks have
     * started; registering as delegate is the last step of construction.
     */
    init {
        disposables.add(knownDeviceDao.getAll().subscribeOn(ioScheduler).subscribe({ list ->
            list.forEach { knownDevices.putIfAbsent(it.serialNumber, Converters.recordToKnownDevice(it)) }
        }, LogErrorConsumer))
        deviceManager.addDelegate(this)
    }

    /**
     * Returns at once: the action runs later on the computation scheduler, the caller gets no
     * result, and any exception goes to ErrorReporter.
     */
    fun dispatch(action: Action) {
        Completable.fromAction { process(action) }
            .subscribeOn(computationScheduler)
            .subscribe({}, ErrorReporter)
    }

    fun sendAction(action: Action) = dispatch(action)
    fun submitAction(action: Action) = dispatch(action)
    fun postAction(action: Action) = dispatch(action)

    private fun process(action: Action) {
        Timber.d("[DeviceVM] process action : $action")
        // Read once per action; when nothing is connected, device-bound actions below do nothing.
        val device = deviceManager.connectedDevice
        when (action) {
            is Action.MonitorLogs -> disposables.add(
                action.extractor.updateFlowable
                    .observeOn(ioScheduler)
                    .map { action.extractor.resolveLogState(device is InternalDeviceConnection || deviceManager.connectedDevice is InternalDeviceConnection) }
                    .subscribe(logStates::onNext, LogErrorHandler)
            )
            Action.StartLocationPolling -> startPolling()
            // Clearing the field as well as disposing lets a later StartLocationPolling start a
            // new poll.
            Action.StopLocationPolling -> {
                polling?.dispose()
                polling = null
            }
            // Republishes the current device, so every flow built on the state recomputes without
            // a property change.
            Action.Refresh -> device?.let { publish(it) }
            Action.Disconnect -> {
                device?.let { deviceManager.requestConnection(it.device) }
                deviceManager.stopScanning()
            }
            // Dismiss is emitted even when no dose was running or nothing is connected.
            Action.Dismiss -> {
                // Cancel on a running dose stops it on the device.
                when (device) {
                    is DeviceSession -> (device.sessionState as? SessionState.DoseStarted)?.let { device.stopDose(it.intensity) }
                    is InternalDeviceConnection -> (device.sessionState as? SessionState.DoseStarted)
                        ?.let { Intensity.fromValue(it.intensity.value) as? Intensity.IntensityLevel }?.let { device.sendStopSession(it) }
                    else -> Unit
                }
                events.onNext(ViewEvent.Dismiss)
            }
            Action.CompleteOnboarding -> logStates.onNext(LogsExtractor.LogState.NoLogs)
            is Action.StartDose -> {
                when (device) {
                    is DeviceSession -> device.startDose(action.level, 0)
                    is InternalDeviceConnection -> device.sendStartSession(action.level)
                    else -> Unit
                }
                // Start is emitted for any device, including a PAX 3 or no device, although only
                // Era and Era Pro are sent a start.
                events.onNext(ViewEvent.Start)
            }
            is Action.UpdateDeviceTemperature -> device?.let {
                // The value is rescaled from the model's range converted to the temperature's unit
                // into the model's supported range before it is sent as the heater set point.
                val unit = action.temperature.tempMeasurement
                it.sendHeaterSetPoint(action.temperature.rawValue.scaleToRange(it.model.convertedSupportedTemperatureRange(unit), it.model.supportedTemperatureRange))
            }
            is Action.UpdateDynamicMode -> (device as? Pax3DeviceImpl)?.sendDynamicMode(action.preset)
            is Action.UpdateBrightness -> device?.sendBrightness(BrightnessCommand.FixedTarget(action.brightness))
            is Action.UpdateHaptics -> when (device) {
                is Pax3DeviceImpl -> device.sendHaptics(Haptics(action.haptics.toByte()))
                is InternalDeviceConnection -> device.sendHaptics(action.haptics)
                else -> Unit
            }
            is Action.UpdateColor -> device?.sendColorTheme(action.color)
            is Action.UpdateGame -> when (device) {
                is Pax3DeviceImpl -> device.sendGameMode(action.game)
                is DeviceSession -> device.sendGameMode(action.game)
                else -> Unit
            }
            is Action.UpdateName -> device?.sendName(action.name)
        }
    }

    /** Stores the phone's last known location for the connected device once a minute. */
    @SuppressLint("MissingPermission")
    private fun startPolling() {
        // A second start while a poll runs is ignored, so only one interval exists at a time.
        if (polling != null) return
        val locationManager = getApplication<Application>().getSystemService(LocationManager::class.java)
        // The first tick fires at once, then one fires each minute, all on the io scheduler, where
        // blockingFirst below waits for the dao.
        polling = Flowable.interval(0, 1, TimeUnit.MINUTES, ioScheduler)
            .subscribe({
                // Each tick skips quietly when no device is connected, the network provider has no
                // last location, or no record exists for the serial.
                val serial = deviceManager.connectedDevice?.serialNumber ?: return@subscribe
                val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return@subscribe
                // Only the first record is updated, and its other fields are kept by copy.
                val record = deviceDao.fetchDevice(serial).blockingFirst().firstOrNull() ?: return@subscribe
                deviceDao.update(record.copy(
                    lastKnownLocation = Pair(location.latitude, location.longitude),
                    lastKnownLocationPlatform = ClientPlatform.ANDROID,
                    lastKnownLocationTime = Date()
                ))
                // Runs only after a location was written for this serial.
                WorkRequestScheduler().forgetDevice(getApplication(), serial)
            }, LogErrorConsumer)
    }

    private fun firmwareUpdateOf(device: ConnectedPaxDevice): NotificationItem.FirmwareUpdate? {
        // No notification when no latest firmware is known for the model or the device's version
        // is unknown.
        val details = firmwareUpdater.latest(device.model) ?: return null
        val current = device.firmwareVersion ?: return null
        // Versions are compared as strings, so any difference counts as an update, e.g. "1.2.0"
        // against "1.2.0" gives null but "1.2.0" against "1.3.0" gives an item.
        if (current.toString() == details.version.toString()) return null
        // A device without a reported shell color uses its model's default, and an unknown battery
        // level is passed on as 0.
        val color = device.shellColor ?: device.model.defaultShellColor
        val provider = FirmwareUpdateDialogProvider(
            getApplication(), device.device, color, device.name, device.battery ?: 0, device.model, latestFirmwareDetails = details
        )
        return NotificationItem.FirmwareUpdate(device.name, details.version.toString(), provider, device.device, color, details)
    }

    /**
     * No else branch, so these three types must cover every ConnectedPaxDevice for the when to
     * compile.
     */
    private fun stateOf(device: ConnectedPaxDevice): DeviceState.Connected = when (device) {
        is DeviceSession -> DeviceState.Connected.ConnectedEra(device)
        is InternalDeviceConnection -> DeviceState.Connected.ConnectedEraPro(device)
        is Pax3DeviceImpl -> DeviceState.Connected.ConnectedPax3(device)
    }

    private fun publish(device: ConnectedPaxDevice) = state.onNext(stateOf(device))

    /**
     * The firmware check uses only the first user emitted; later user changes do not trigger it
     * again.
     */
    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        disposables.add(userUtil.currentUserFlow.firstElement().subscribe({
            firmwareUpdater.checkForUpdates(it.bearerToken, connectedDevice.model, connectedDevice.serialNumber)
        }, LogErrorConsumer))
        // Compares identity with the device already being listened to, so a callback for that same
        // object does not ask it for its state again.
        if (handler?.device !== connectedDevice) requestState(connectedDevice)
        // The old listener is removed before the new one is attached, so a previous device no
        // longer publishes into this view model.
        handler?.let { it.device.removeListener(it) }
        handler = PropertyChangeHandler(this, connectedDevice).also { connectedDevice.addListener(it) }
        publish(connectedDevice)
        // Reset follows the new state so each event-based flow recomputes for the new device.
        events.onNext(ViewEvent.Reset)
    }

    /** A device new to this view model is asked once for what the screens show, and for its firmware version where its advertisement has none. */
    private fun requestState(device: ConnectedPaxDevice) {
        // Five attributes are requested for every model, followed by the ones each model's screens
        // need; a PAX 3 is not asked about pods.
        val shown = listOf(BleAttribute.HEATER_SET_POINT, BleAttribute.BATTERY, BleAttribute.IS_LOCKED, BleAttribute.CHARGE_STATUS, BleAttribute.BRIGHTNESS) + when (device) {
            is DeviceSession -> listOf(BleAttribute.COLOR_THEME, BleAttribute.GAME_MODE, BleAttribute.POD_INSERTED)
            is InternalDeviceConnection -> listOf(BleAttribute.HAPTICS, BleAttribute.UI_MODE_COLOR_THEME, BleAttribute.POD_INSERTED)
            is Pax3DeviceImpl -> listOf(BleAttribute.TEMPERATURE, BleAttribute.HEATING_STATE, BleAttribute.DYNAMIC_MODE, BleAttribute.HAPTIC_MODE, BleAttribute.COLOR_THEME, BleAttribute.GAME_MODE)
        }
        // The list always has at least the five shared attributes, so first() cannot fail when
        // building the NonEmptyList.
        device.sendStatusUpdate(NonEmptyList(shown.first(), shown.drop(1)))
        if (device.firmwareVersion == null) device.fetchFirmwareVersion { }
    }

    /**
     * Unlike PropertyChangeHandler, this only republishes the state: no view event is sent and no
     * known device is saved.
     */
    override fun onPropertyChanged(connectedDevice: ConnectedPaxDevice) = publish(connectedDevice)

    override fun onDeviceDisconnected(paxDevice: PAXDevice) {
        // isSelected is true when the device's serial matches the serial saved as last viewed; the
        // property listener is left attached here.
        state.onNext(DeviceState.Disconnected(paxDevice, paxDevice.serialNumber == prefs.getLastViewedSerialNumber()))
        events.onNext(ViewEvent.Reset)
    }

    override fun onCleared() {
        super.onCleared()
        deviceManager.removeDelegate(this)
        // The listener is detached before the subscriptions are cleared; polling is disposed
        // separately because it was never added to disposables.
        handler?.let { it.device.removeListener(it) }
        handler = null
        polling?.dispose()
        disposables.clear()
    }
}
