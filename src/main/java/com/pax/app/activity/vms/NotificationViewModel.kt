/*
 * Keeps the notification preferences and the live notification content for the connected PAX
 * device, and exposes both as streams that deliver the latest value. On creation it connects a
 * replayed stream of the chosen user account, builds the settings from stored preferences and the
 * device models in the device table, and schedules a one-time pod review check. While a device is
 * connected, handleDevice queues a battery check every three seconds and recomputes the current
 * reminder every second from the user, pod info, settings and device state, adding a fully charged
 * alert when the battery first becomes full. UI toggles go through submitAction, which updates the
 * settings stream, persists the preference and logs an analytics event. All per-device streams
 * share one CompositeDisposable that is cleared on each connect and disconnect and disposed in
 * onCleared.
 */
package com.pax.app.activity.vms

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Client
import com.pax.app.App
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationAction as PreferenceAction
import com.pax.app.analytics.AnalyticEvent.Factory.LogAndroidNotification.NotificationType as PreferenceType
import com.pax.app.analytics.AnalyticsTracker as AnalyticsManager
import com.pax.app.data.api.PodProvider
import com.pax.app.data.api.PodProviderImpl
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.StrainDetailsDao as DetailsDao
import com.pax.app.data.database.dao.DeviceRecordDao as DeviceDao
import com.pax.app.data.database.dao.FavoritedStrainDao as FavoritedDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainUsageDao as UsageDao
import com.pax.app.data.database.dao.UserRecordDao as UserDao
import com.pax.app.data.database.entity.FullCurrentPodInfo
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.util.ABTestManager
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.ReminderNotifier
import com.pax.app.util.ReminderNotifier.Reminder
import com.pax.app.dialog.PreferenceStore
import com.pax.app.extensions.toTemperature
import com.pax.peace.models.ChargeStatus
import com.pax.app.extensions.addTo
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.DeviceSession
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.Pax3DeviceImpl
import com.pax.peace.devices.PropertyListener
import com.pax.peace.devices.model
import com.pax.peace.models.DevicePreset
import com.pax.peace.models.DeviceStatus
import com.pax.peace.models.Intensity
import com.pax.peace.models.Model
import com.pax.peace.models.SessionState
import com.pax.peace.utils.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function4
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty

typealias NotificationsVM = NotificationViewModel

class NotificationViewModel(
    application: Application,
    private val deviceManager: DeviceManager,
    podProvider: PodProvider,
    prefs: PreferenceStore,
    private val analytics: AnalyticsManager,
    computationScheduler: Scheduler,
    ioScheduler: Scheduler,
    workService: DeviceWorkScheduler,
    userDao: UserDao,
    favoritedDao: FavoritedDao,
    reviewDao: StrainReviewDao,
    detailsDao: DetailsDao,
    usageDao: UsageDao,
    deviceDao: DeviceDao,
    currentDate: () -> Date,
    private val resources: Resources,
    abTestManager: ABTestManager,
    private val bugsnagClient: Client
) : AndroidViewModel(application), DeviceEventListener, PropertyListener {
    /**
     * podHistoryWindow is 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms; a pod becomes a review
     * candidate once its last use is older than this.
     */
    companion object {
        // How long until we send a Review notification (14 days)
        private val podHistoryWindow = TimeUnit.DAYS.toMillis(14L)
    }

    /**
     * Builds every dependency from app singletons and the default RxJava computation and io
     * schedulers; the clock lambda returns a new Date on each call, so the review check reads the
     * time when it actually runs.
     */
    constructor(application: Application) : this(
        application,
        DeviceManager.getInstance(application),
        PodProviderImpl(PodsDatabase.getInstance(application), AnalyticsManager.getInstance(application)),
        App.get().preferences,
        AnalyticsManager.getInstance(application),
        Schedulers.computation(),
        Schedulers.io(),
        WorkRequestScheduler(),
        AccountsDatabase.getInstance(application).userDao(),
        PodsDatabase.getInstance(application).favoritedDao(),
        PodsDatabase.getInstance(application).reviewDao(),
        PodsDatabase.getInstance(application).detailsDao(),
        PodsDatabase.getInstance(application).usageDao(),
        AccountsDatabase.getInstance(application).deviceDao(),
        { Date() },
        application.resources,
        App.get().abTestManager,
        BugsnagHolder.getClient(application)
    )

    /**
     * EraInfo is the only subtype; it carries the display strings for an Era session notification,
     * already formatted by createNotificationFor.
     */
    sealed class EraInfoState {
        data class EraInfo(
            val isRegisteredUser: Boolean,
            val strainName: String,
            val strainId: String,
            val type: StrainClassification,
            val brandName: String,
            val displayPotency: String,
            val displayTemp: String,
            val displayDose: String?,
            val logoUrl: String?,
            val hasTestResults: Boolean,
            val hasReviewed: Boolean
        ) : EraInfoState()
    }

    /**
     * A null field means the feature does not apply to any stored device model, as decided in the
     * device-table subscription in init; the non-null fields are filled for every model.
     */
    data class NativeNotificationSettings(
        val eraSessionInfoEnabled: Boolean?,
        val lockDeviceEnabled: Boolean,
        val podReviewEnabled: Boolean?,
        val lowBatteryEnabled: Boolean,
        val fullyChargedEnabled: Boolean,
        val alarm420Enabled: Boolean,
        val pax3OvenReadyEnabled: Boolean?
    )

    /**
     * Returns the settings stream, which drops repeated equal values and keeps only the newest one
     * under backpressure.
     */
    fun getSettings(): Flowable<NativeNotificationSettings> {
        return settings
    }

    /**
     * Emits every reminder pushed to notificationsSubject; as it is backed by a BehaviorSubject, a
     * new subscriber first receives the most recent one.
     */
    fun getNotifications(): Flowable<Reminder> {
        return notifications
    }

    /**
     * Detaches this listener from the device manager and the connected device, then stops the
     * replayed accounts stream and every per-device stream.
     */
    override fun onCleared() {
        deviceManager.removeDelegate(this)
        deviceManager.connectedDevice?.removeListener(this)
        accountsConnection?.dispose()
        disposables.dispose()
        super.onCleared()
    }

    //region init stream creation
    private var deviceBatteryFullyPopulated = false
    /**
     * Together with deviceBatteryFullyPopulated above, holds the previous tick's state for edge
     * detection; both are reset only in handleDevice, so this flag stays true after a PAX 3 first
     * reports READY and the oven ready alert fires at most once per connection.
     */
    private var deviceSettingsReady = false
    /**
     * Receives reminders from the review check, the per-second device stream and disconnects.
     */
    private val notificationsSubject = BehaviorSubject.create<Reminder>()
    private val settingsSubject = BehaviorSubject.create<NativeNotificationSettings>()
    /**
     * Seeded so podsSettings has a value before any device connects; handleDevice replaces it with
     * the device serial number and a disconnect puts the initial value back.
     */
    private val podIdSubject = BehaviorSubject.createDefault("")
    /**
     * Holds the connection of the replayed accounts stream so onCleared can stop it.
     */
    private var accountsConnection: Disposable? = null
    /**
     * Owns the per-device battery loop and notification stream; cleared on each connect and
     * disconnect.
     */
    private val disposables = CompositeDisposable()
    private val notifications: Flowable<Reminder> =
        notificationsSubject.toFlowable(BackpressureStrategy.LATEST)
    private val settings: Flowable<NativeNotificationSettings> =
        settingsSubject.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged()
    /**
     * Subscribes to the user table on the io scheduler and picks one user: a registered user if
     * any, else an anonymous one whose uuid is not "-1", else any anonymous user. The non-empty
     * filter means that when no registered user exists every user is anonymous, so the fallback
     * lookup finds one. replay(1) hands the last chosen user to each later subscriber; the lambdas
     * read userDao and ioScheduler only once init connects the stream, after those fields are
     * assigned.
     */
    private val accounts: Flowable<UserRecord> = Flowable.just(Unit)
        .flatMap { this.userDao.getAll().subscribeOn(this.ioScheduler) }
        .filter { it.isNotEmpty() }
        .map { users ->
            val anonymousUser = users.find { it.isAnonymous && it.uuid != "-1" }
                ?: users.find { it.isAnonymous }
            // A registered user takes precedence over an anonymous one
            users.find { !it.isAnonymous } ?: anonymousUser!!
        }
        .distinctUntilChanged()
        .replay(1)
    /**
     * Looks up the full pod info for each id emitted by podIdSubject; the provider is only read
     * once the stream is subscribed in handleDevice, after init has assigned it.
     */
    private val podsSettings: Flowable<List<FullCurrentPodInfo>> =
        podIdSubject.toFlowable(BackpressureStrategy.LATEST).flatMap {
            this.podProvider.lookupFullCurrentPodInformation(
                it
            )
        }
    /**
     * Assigned in init from the constructor parameter of the same name; lateinit because the
     * stream fields above refer to it before the init block runs.
     */
    private lateinit var podProvider: PodProvider
    private var prefs: PreferenceStore
    private var computationScheduler: Scheduler
    private lateinit var ioScheduler: Scheduler
    private var workService: DeviceWorkScheduler
    private lateinit var userDao: UserDao
    //endregion

    //region init
    init {
        // These assignments must come before connect() below, since connecting runs the accounts
        // lambdas that read userDao and ioScheduler.
        this.podProvider = podProvider
        this.prefs = prefs
        this.computationScheduler = computationScheduler
        this.ioScheduler = ioScheduler
        this.workService = workService
        this.userDao = userDao

        // The cast holds because replay(1) returns a ConnectableFlowable; connecting starts the
        // user query now, and the review check and every device stream then share this one
        // subscription.
        accountsConnection = (accounts as ConnectableFlowable<UserRecord>).connect()

        // Registers for connect and disconnect callbacks, then handles a device that is already
        // connected.
        deviceManager.addDelegate(this, true)
        deviceManager.connectedDevice?.let { handleDevice(it) }

        // Get devices to listen to
        val connectedDevices = deviceDao.getAll().subscribeOn(ioScheduler).map { devices ->
            devices.map { it.model }.toSet()
        }.distinctUntilChanged()

        // Rebuilds the settings whenever the set of stored device models changes. Example: with
        // only PAX3 stored, eraSessionInfoEnabled and podReviewEnabled become null and
        // pax3OvenReadyEnabled takes the stored preference; with only ERA stored it is the
        // reverse.
        connectedDevices.subscribe({ models ->
            val newSettings =
                NativeNotificationSettings(
                    // Era session info
                    true.takeIf { (models.contains(Model.ERA) || models.contains(Model.INTERNAL)) }?.let {
                        prefs.isEraSessionInfoEnabled()
                    },
                    // Lock device
                    this.prefs.isLockDeviceEnabled(),
                    // Pod Review
                    true.takeIf { (models.contains(Model.ERA) || models.contains(Model.INTERNAL)) }?.let {
                        this.prefs.isPodReviewEnabled()
                    },
                    // Low Battery
                    this.prefs.isLowBatteryEnabled(),
                    // Fully Charged
                    this.prefs.isFullyChargedEnabled(),
                    // 420
                    this.prefs.isAlarm420Enabled(),
                    // Oven Ready
                    true.takeIf { models.contains(Model.PAX3) || models.contains(Model.PAX35) }?.let { this.prefs.isPax3OvenReadyEnabled() }
                )
            // applyAction reads this value with a non-null assertion, so an action submitted
            // before the first emission throws and is reported by submitAction.
            settingsSubject.onNext(newSettings)
        }, ErrorConsumer(bugsnagClient))

        // The first tick comes 30 seconds after creation and take(1) keeps only the first combined
        // result, so the review reminder is checked once per view model, and only if pod review is
        // enabled at that moment.
        Flowable.interval(30, TimeUnit.SECONDS, ioScheduler)
            .flatMap {
                Flowable.combineLatest(
                    accounts, usageDao.getAll(),
                    BiFunction { user: UserRecord, strainUsage: List<StrainUsageDetailsRecord> ->
                        if (user.isAnonymous) {
                            // Anonymous users never get a review reminder.
                            return@BiFunction emptyList<StrainUsageDetailsRecord>()
                        }

                        val now = currentDate()
                        // Example: now at day 20 gives a limit of day 6, so a pod last used on day
                        // 3 with no review qualifies and one last used on day 10 does not.
                        val limitDate = now.time - podHistoryWindow

                        // Sorting by recentUse ascending means the oldest qualifying usage is
                        // picked, not the most recent one.
                        val closestMatch =
                            strainUsage.sortedBy { it.strainUsage.recentUse }.find { strain ->
                                strain.strainUsage.recentUse.time < limitDate && strain.reviewResults == null
                            }

                        listOfNotNull(closestMatch)
                    }
                )
            }
            .take(1)
            .filter { this.prefs.isPodReviewEnabled() }
            .subscribe({ recentSites ->
                val lastMatch = recentSites.firstOrNull() ?: return@subscribe
                // Without full strain results there is no strain or brand name to show, so nothing
                // is emitted.
                val fullStrainInfo = lastMatch.fullStrainResults ?: return@subscribe
                notificationsSubject.onNext(
                    Reminder.PodReviewReminder(
                        fullStrainInfo.strain.name,
                        lastMatch.strainUsage.strainId,
                        fullStrainInfo.brandResults.name
                    )
                )
            }, ErrorConsumer(bugsnagClient))
    }
    //endregion

    // Reports a stream error to Bugsnag and the log
    private class ErrorConsumer(private val client: Client) : io.reactivex.rxjava3.functions.Consumer<Throwable> {
        /**
         * Sends the error to Bugsnag, then logs it; used as the error handler of both init
         * subscriptions.
         */
        override fun accept(error: Throwable) {
            client.notify(error)
            Timber.e(error)
        }
    }

    //region Modify settings
    sealed class NotificationAction {
        data class EraSessionInfo(val enabled: Boolean) : NotificationAction()
        data class LockDevice(val enabled: Boolean) : NotificationAction()
        data class PodReview(val enabled: Boolean) : NotificationAction()
        data class LowBattery(val enabled: Boolean) : NotificationAction()
        data class FullyCharged(val enabled: Boolean) : NotificationAction()
        data class Alarm420(val enabled: Boolean) : NotificationAction()
        data class OvenReady(val enabled: Boolean) : NotificationAction()
    }

    /**
     * Runs the action on the computation scheduler and returns at once. Any error, including one
     * from an action submitted before settings exist, is reported and then swallowed, so the
     * caller never sees it and the rest of the action is skipped.
     */
    fun submitAction(action: NotificationAction) {
        Completable.fromAction {
            applyAction(action)
        }.subscribeOn(computationScheduler)
            .doOnError {
                bugsnagClient.notify(it)
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Each branch reads the current settings and emits a modified copy; without the lock, two
     * actions running at once on computation threads could both copy the same value and one change
     * would be lost.
     */
    @Synchronized
    private fun applyAction(action: NotificationAction) {
        // Throws if settings were never emitted; see submitAction.
        val settings = settingsSubject.value!!

        // Each branch emits the updated settings, persists the preference, which the device-table
        // rebuild in init reads back, and logs an analytics event.
        when (action) {
            is NotificationAction.Alarm420 -> {
                settingsSubject.onNext(
                    settings.copy(
                        alarm420Enabled = action.enabled
                    )
                )

                prefs.setAlarm420Enabled(action.enabled)

                // The 420 alarm is the only setting here that schedules or cancels a reminder
                // through ReminderNotifier.
                if (action.enabled) {
                    ReminderNotifier().schedule(getApplication<Application>())
                } else {
                    ReminderNotifier().cancel(getApplication<Application>())
                }

                trackPreference(
                    PreferenceType.ALARM_420,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.EraSessionInfo -> {
                settingsSubject.onNext(
                    settings.copy(
                        eraSessionInfoEnabled = action.enabled
                    )
                )

                prefs.setEraSessionInfoEnabled(action.enabled)

                // Era session info is tracked under the CURRENT_POD analytics type.
                trackPreference(
                    PreferenceType.CURRENT_POD,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.FullyCharged -> {
                settingsSubject.onNext(
                    settings.copy(
                        fullyChargedEnabled = action.enabled
                    )
                )

                prefs.setFullyChargedEnabled(action.enabled)

                trackPreference(
                    PreferenceType.FULLY_CHARGED,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.LockDevice -> {
                settingsSubject.onNext(
                    settings.copy(
                        lockDeviceEnabled = action.enabled
                    )
                )

                prefs.setLockDeviceEnabled(action.enabled)

                trackPreference(
                    PreferenceType.LOCK_DEVICE,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.LowBattery -> {
                settingsSubject.onNext(
                    settings.copy(
                        lowBatteryEnabled = action.enabled
                    )
                )

                if (!action.enabled) {
                    // If we are turning it off, cancel any outstanding "Low Battery" alerts
                    workService.cancelBatteryCheck(getApplication<Application>(), null)
                }

                prefs.setLowBatteryEnabled(action.enabled)

                // Low battery is tracked under the CHARGE_DEVICE analytics type.
                trackPreference(
                    PreferenceType.CHARGE_DEVICE,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.OvenReady -> {
                settingsSubject.onNext(
                    settings.copy(
                        pax3OvenReadyEnabled = action.enabled
                    )
                )

                prefs.setPax3OvenReadyEnabled(action.enabled)

                trackPreference(
                    PreferenceType.OVEN_READY,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
            is NotificationAction.PodReview -> {
                settingsSubject.onNext(
                    settings.copy(
                        podReviewEnabled = action.enabled
                    )
                )

                prefs.setPodReviewEnabled(action.enabled)

                trackPreference(
                    PreferenceType.REVIEW_POD,
                    if (action.enabled) PreferenceAction.ENABLE_NOTIFICATION else PreferenceAction.DISABLE_NOTIFICATION
                )
            }
        }.exhaustive
    }

    /**
     * Wraps the type and action in one LogAndroidNotification event.
     */
    private fun trackPreference(type: PreferenceType, action: PreferenceAction) {
        analytics.track(LogAndroidNotification(type, action))
    }
    //endregion

    //region Device subscription
    override fun onDeviceDisconnected(paxDevice: PAXDevice) {
        // Stops the old device's battery loop and notification stream first, so no later tick can
        // overwrite the CurrentSessionReminder emitted below.
        disposables.clear()
        super.onDeviceDisconnected(paxDevice)

        // Puts back the pod id the subject was created with.
        podIdSubject.onNext("")
        notificationsSubject.onNext(Reminder.CurrentSessionReminder)
    }

    override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) {
        super.onDeviceConnected(connectedDevice)
        handleDevice(connectedDevice)
    }

    @SuppressLint("CheckResult")
    private fun handleDevice(device: ConnectedPaxDevice) {
        // Resetting both edge flags makes the first tick after a connect compare against "not
        // ready" and "not full"; a device that is already full and charging at connect therefore
        // gets a fully charged alert on that first tick.
        deviceSettingsReady = false
        deviceBatteryFullyPopulated = false

        // Emitting the serial number starts a new pod lookup in podsSettings.
        podIdSubject.onNext(device.serialNumber)
        device.addListener(this)

        val deviceId = device.serialNumber
        // Drops the previous device's streams before starting new ones.
        disposables.clear()

        // Queues a battery check immediately and then every 3 seconds for this serial number.
        Flowable.interval(0, 3, TimeUnit.SECONDS, computationScheduler)
            .subscribe({
                workService.enqueueBatteryCheck(getApplication<Application>(), deviceId)
            }) {
                bugsnagClient.notify(it)
                Timber.e(it)
            }.addTo(disposables)

        // combineLatest waits until the user, pod info, settings and the one-second tick have each
        // emitted once, then recomputes on every change; the tick forces a recomputation each
        // second, so device state read from deviceManager stays current.
        Flowable.combineLatest(
            accounts, podsSettings,
            settingsSubject.toFlowable(BackpressureStrategy.LATEST),
            Flowable.interval(0, 1, TimeUnit.SECONDS, computationScheduler),

            Function4 { user: UserRecord, pods: List<FullCurrentPodInfo>, settings: NativeNotificationSettings, _: Long ->
                val connectedDevice = deviceManager.connectedDevice
                // The device is read from deviceManager on each tick rather than captured, and
                // only the first pod info entry is used.
                val notification = connectedDevice?.let {
                    createNotificationFor(
                        resources, user, settings, it, pods.firstOrNull()
                    )
                } ?: Reminder.CurrentSessionReminder

                var fullyChargedNotification: Reminder? = null
                val batteryStatus = connectedDevice?.chargeStatus
                val batteryLevel = connectedDevice?.battery
                if (connectedDevice != null && batteryStatus != null && batteryLevel != null) {
                    val wasFullyCharged = deviceBatteryFullyPopulated
                    // Full means CHARGED status or a level of 95 or more. Example: level 94 while
                    // charging leaves the flag false; at 95 it turns true while the previous tick
                    // was false, so one alert is emitted; later ticks see it already true and emit
                    // none until it drops again.
                    deviceBatteryFullyPopulated = batteryStatus == ChargeStatus.CHARGED || batteryLevel >= 95
                    // Only notify when the battery becomes full while charging
                    if (settings.fullyChargedEnabled && !wasFullyCharged && deviceBatteryFullyPopulated && batteryStatus != ChargeStatus.NOT_CHARGING) {
                        fullyChargedNotification = Reminder.FullyChargedNotification(connectedDevice.name)
                    }
                }

                // The main reminder always comes first, followed by the fully charged alert when
                // there is one.
                if (fullyChargedNotification == null) {
                    listOf(notification)
                } else {
                    listOf(notification, fullyChargedNotification)
                }
            }).subscribe(
            {
                // Entries go to notificationsSubject in order; under LATEST backpressure a slow
                // subscriber may see only the second.
                it.forEach { entry ->
                    notificationsSubject.onNext(entry)
                }
            },
            { error ->
                bugsnagClient.notify(error)
                Timber.e("[Nvm] error : $error")
            }
        ).addTo(disposables)
    }

    /**
     * Does nothing; device values are re-read on the one-second tick in handleDevice.
     */
    override fun onPropertyChanged(property: KProperty<*>) {
    }

    private fun createNotificationFor(
        resources: Resources,
        user: UserRecord,
        prefs: NativeNotificationSettings,
        device: ConnectedPaxDevice,
        podInfo: FullCurrentPodInfo?
    ): Reminder {

        // Keeps the previous value so the oven ready branch fires only on the tick where the flag
        // turns true.
        val currentDeviceSettingsState = deviceSettingsReady
        deviceSettingsReady = currentDeviceSettingsState || (device is Pax3DeviceImpl && device.heatingState == DeviceStatus.READY)

        when {
            // PAX 3 oven ready
            device is Pax3DeviceImpl && !currentDeviceSettingsState && deviceSettingsReady && prefs.pax3OvenReadyEnabled == true -> {

                // Falls back to EasyPreset below when no dynamic mode is set.
                val preset = device.dynamicMode

                val temperatureValue = device.activeTargetTemperature

                // Converts the target temperature for the device model into the user's unit; the
                // text is empty when no target is known.
                val temperatureText = temperatureValue?.let { temperatureValue.toTemperature(device.model, user.temperatureUnit).toString(true) } ?: ""

                return Reminder.OvenReadyAlert(
                    device.name,
                    temperatureText,
                    preset ?: DevicePreset.EasyPreset,
                )

            }

            // PAX 3 not ready
            device is Pax3DeviceImpl && device.heatingState != DeviceStatus.READY -> {
                // While a PAX 3 is not READY, a clear alert with this id is emitted on every tick.
                return Reminder.ClearAlertReminder(666006)
            }
            // Era session info
            (device is DeviceSession || device is InternalDeviceConnection) && prefs.eraSessionInfoEnabled == true && podInfo != null -> {

                // A pod without strain or brand details falls back to the generic session
                // reminder.
                val strainDetails = podInfo.strainResults.firstOrNull() ?: return Reminder.CurrentSessionReminder

                val brandDetails = podInfo.partnerResults.firstOrNull() ?: return Reminder.CurrentSessionReminder

                val eraTemp = device.heaterSetPoint?.let { celsiusTemperature ->
                    celsiusTemperature.toTemperature(device.model, user.temperatureUnit)
                }

                val displayTemp = eraTemp?.toString(true) ?: ""
                // Potency defaults to MODERATE when the strain has none.
                val potency = strainDetails.potency ?: SearchVM.Potency.MODERATE

                // The branch condition admits only these two device types, and each carries its
                // own session state.
                val sessionEvent: SessionState? = when (device) {
                    is DeviceSession -> device.sessionState
                    is InternalDeviceConnection -> device.sessionState
                    else -> null
                }

                // Dose levels Low to Max map to quantities 1 to 4. Off and Custom intensities
                // show no dose text, and a lockout shows the lockout string.
                val displayDose = when (sessionEvent) {
                    SessionState.NoEvent -> null
                    is SessionState.DoseStarted -> when (sessionEvent.intensity) {
                        is Intensity.IntensityLevel.Off -> null
                        is Intensity.IntensityLevel.Low -> resources.getQuantityString(
                            R.plurals.app_notification_dose_size, 1, 1
                        )
                        is Intensity.IntensityLevel.Medium -> resources.getQuantityString(
                            R.plurals.app_notification_dose_size, 2, 2
                        )
                        is Intensity.IntensityLevel.High -> resources.getQuantityString(
                            R.plurals.app_notification_dose_size, 3, 3
                        )
                        is Intensity.IntensityLevel.Max -> resources.getQuantityString(
                            R.plurals.app_notification_dose_size, 4, 4
                        )
                        is Intensity.Custom -> null
                    }
                    is SessionState.DoseTimed -> resources.getString(R.string.app_notification_dose_lockout)
                    null -> null
                }

                // Example: a registered user whose pod has batch results and no reviews gives
                // isRegisteredUser true, hasTestResults true and hasReviewed false.
                val eraInfo = EraInfoState.EraInfo(
                    user.isAnonymous.not(),
                    strainDetails.name,
                    podInfo.pod.strainId,
                    strainDetails.strainClassification,
                    brandDetails.name,
                    resources.getString(potency.labelResId),
                    displayTemp,
                    displayDose,
                    brandDetails.logoUrl,
                    podInfo.batchResults.isNotEmpty(),
                    podInfo.strainReviewResults.isNotEmpty()
                )

                return Reminder.EraSession(eraInfo)

            }
            else -> {
                // Covers every case not matched above, such as Era info disabled or no pod info,
                // with the generic session reminder.
                return Reminder.CurrentSessionReminder
            }
        }
    }
    //endregion
}
