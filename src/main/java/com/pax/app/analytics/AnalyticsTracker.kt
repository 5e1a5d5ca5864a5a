/*
 * Collects analytics events and forwards them: AnalyticsEvent goes to App Center, while
 * AnalyticEvent goes to Segment as a track or screen call. On construction it stores a fresh
 * session id in preferences and subscribes to the device and favorite-user tables, caching each
 * device's share flag and the anonymous and registered user records. Every Segment call merges in
 * a context map built from those caches, preferences and the current experiment assignments, with
 * keys turned from snake case to camel case. Track events that require opt-in are dropped when the
 * last viewed device has sharing off.
 */
package com.pax.app.analytics

import android.content.Context
import com.bugsnag.android.Client
import com.microsoft.appcenter.analytics.Analytics
import com.pax.app.BaseApplication
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.extensions.addTo
import com.pax.app.extensions.toCamelCaseFromSnakeCase
import com.pax.app.extensions.toSpacedFromSnakeCase
import com.pax.app.state.SingletonHolder
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BugsnagHolder
import com.segment.analytics.Properties
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import timber.log.Timber
import java.util.UUID
import com.segment.analytics.Analytics as SegmentAnalytics

/**
 * Defaults derive the database, both DAOs, the preference store and the Bugsnag client from the
 * context alone, which lets the companion pass this constructor to SingletonHolder.
 */
open class AnalyticsTracker constructor(
    context: Context,
    userDb: AccountsDatabase = AccountsDatabase.getInstance(context),
    deviceDao: DeviceRecordDao = userDb.getDeviceRecordDao(),
    userDao: UserRecordDao = userDb.getAccountDao(),
    private val preferences: PreferenceStore = SharedPrefsSettingsStore(context),
    val bugsnagClient: Client = BugsnagHolder.getInstance(context)
) : DeviceListener {


    companion object : SingletonHolder<AnalyticsTracker, Context>(::AnalyticsTracker) {
        const val KEY_EXPERIMENT_GROUP = "experiment_code"
        const val KEY_EXPERIMENT_VARIATION = "variation_code"
        private const val API_KEY = "YOUR_SEGMENT_WRITE_KEY"
        /**
         * All three return getInstance(context), so they give the same object.
         */
        @JvmStatic fun get(context: Context) = getInstance(context)
        @JvmStatic fun getTracker(context: Context) = getInstance(context)
        @JvmStatic fun create(context: Context) = getInstance(context)
    }

    /**
     * Written only by the favorites subscription in init and read by buildContext; null until a
     * non-empty favorites list arrives.
     */
    private var anonymousPeripheral: UserRecord? = null
    private var userPeripheral: UserRecord? = null
    /**
     * One id per tracker instance, saved to preferences in init and added to every context map.
     */
    private var sessionId: UUID = UUID.randomUUID()
    /**
     * Built on the first track or screen call, through the overridable createSegmentClient.
     */
    private val segmentClient by lazy { createSegmentClient() }

    private var deviceList: List<DeviceOptInSetting> = emptyList()
    /**
     * An unknown serial or an empty device list yields true, so with no device records every event
     * passes the opt-in check.
     */
    private fun isCurrentDeviceShareable(): Boolean {
        return deviceList
            .firstOrNull { it.deviceSerialNumber == preferences.getLastViewedSerialNumber() }
            ?.canShare ?: true
    }

    init {
        preferences.setAppSessionId(sessionId.toString())

        CompositeDisposable().also { disposableContainer ->
            deviceDao.getAll()
                .map(DeviceSettingMapper)
                .distinctUntilChanged()
                .subscribe({ list ->
                    deviceList = list
                }, { exception ->
                    bugsnagClient.notify(exception)
                    // On error the stream ends and deviceList keeps its last value.
                    Timber.e(exception)
                })
                .addTo(disposableContainer)

            // Empty lists are filtered out, so the cached users keep their previous values instead
            // of resetting to null; distinctUntilChanged skips a pair equal to the last one.
            userDao.getFavorites()
                .filter(NonEmptyFilter)
                .map(UserPairSelector)
                .distinctUntilChanged()
                .doOnError { exception ->
                    bugsnagClient.notify(exception)
                    Timber.e(exception)
                }
                .subscribe({ (anon, registered) ->
                    anonymousPeripheral = anon
                    userPeripheral = registered
                }, { })
                .addTo(disposableContainer)
        }
    }

    protected open fun createSegmentClient(): SegmentAnalytics {
        return SegmentAnalytics.Builder(BaseApplication.getInstance(), API_KEY).apply {
            trackApplicationLifecycleEvents()
        }.build()
    }

    override fun onEventReceived(event: AnalyticsEvent) {
        Analytics.trackEvent(event.eventName, event.params)
    }

    /** Screens go to trackScreen, every other AnalyticEvent to onStateChanged. */
    override fun onEventReceived(event: AnalyticEvent) {
        if (event is AnalyticEvent.Factory.Screen) trackScreen(event) else onStateChanged(event)
    }

    fun track(event: AnalyticEvent) = onEventReceived(event)

    fun track(event: AnalyticsEvent) = onEventReceived(event)

    fun dispatch(event: AnalyticEvent) = onEventReceived(event)

    /**
     * The timestamp is in seconds with a fraction, e.g. 1500 ms gives 1.5; peripheral ids are
     * added only for cached users.
     */
    private fun buildContext(): MutableMap<String, Any?> {
        val context = mutableMapOf<String, Any?>(
            "user_identifier" to preferences.getUserIdentifier(),
            "timestamp" to System.currentTimeMillis() / 1000.0,
            "platform" to "android",
            "is_debug" to false,
            "session_id" to sessionId
        )
        userPeripheral?.let { peripheral ->
            context["user_peripheral_id"] = peripheral.peripheralId
        }

        anonymousPeripheral?.let { peripheral ->
            context["anonymous_peripheral_id"] = peripheral.peripheralId
        }

        // If the session or its assignments throw, the experiments key is left out, a
        // SadStateEvent goes to App Center and the exception to Bugsnag, and the map is still
        // returned.
        try{
            val app = BaseApplication.getInstance()
            // Each assignment entry becomes a two-key map holding its key under experiment_code
            // and its value under variation_code.
            context["experiments"] = app.session.getAssignments().map { entry ->
                mapOf(
                    KEY_EXPERIMENT_GROUP to entry.key,
                    KEY_EXPERIMENT_VARIATION to entry.value
                )
            }
                .toTypedArray()
        } catch(exception: Exception){
            Timber.w("exception trying to log the experiments: $exception")
            onEventReceived(AnalyticsEvent.SadStateEvent("ab test manager not up and running when trying to log experiments in context schema", "Logging"))
            bugsnagClient.notify(exception)
        }

        return context
    }

    override fun onStateChanged(analyticEvent: AnalyticEvent) {
        // Events that do not require opt-in are sent regardless of the device's share flag.
        if (!isCurrentDeviceShareable() && analyticEvent.requiresOptIn) {
            return
        }

        val properties = Properties()
        // Map plus keeps the right side on duplicate keys, so an event attribute overrides a
        // context value of the same name.
        val contextualData = buildContext()
        (contextualData + analyticEvent.attributes).forEach { (key, value) ->
            properties.put(key.toCamelCaseFromSnakeCase(), value)
        }

        // The event type goes from snake case to spaced words before it becomes the Segment event
        // name.
        segmentClient.track(analyticEvent.eventType.toSpacedFromSnakeCase(), properties)
    }

    data class DeviceOptInSetting(
        val deviceSerialNumber: String,
        val canShare: Boolean
    )

    open fun trackScreen(screen: AnalyticEvent.Factory.Screen) {
        /**
         * The screen's own Properties is filled with the context keys, which overwrite any of its
         * entries with the same key; screens skip the opt-in check.
         */
        val properties: Properties = screen.properties ?: Properties()
        val contextualData = buildContext()

        contextualData.forEach { (key, value) ->
            properties.put(key.toCamelCaseFromSnakeCase(), value)
        }

        segmentClient.screen(screen.route, properties)
    }

    /**
     * Each record gives its serial number and its share flag.
     */
    private object DeviceSettingMapper : Function<List<DeviceRecord>, List<DeviceOptInSetting>> {
        override fun apply(records: List<DeviceRecord>): List<DeviceOptInSetting> {
            return records.map { record ->
                DeviceOptInSetting(
                    deviceSerialNumber = record.serialNumber,
                    canShare = record.shareData
                )
            }
        }
    }

    /**
     * Takes the first anonymous non-placeholder user and the first registered user; either side is
     * null when none matches.
     */
    private object UserPairSelector : Function<List<UserRecord>, Pair<UserRecord?, UserRecord?>> {
        override fun apply(users: List<UserRecord>): Pair<UserRecord?, UserRecord?> {
            val anonymousUser = users.firstOrNull { user ->
                user.isAnonymous && !user.isPlaceholder
            }

            val user = users.firstOrNull { user ->
                !user.isAnonymous
            }

            return Pair(anonymousUser, user)
        }
    }

    /**
     * Runs before UserPairSelector so only non-empty lists reach it.
     */
    private object NonEmptyFilter : Predicate<List<UserRecord>> {
        override fun test(users: List<UserRecord>): Boolean {
            return users.isNotEmpty()
        }
    }

}
