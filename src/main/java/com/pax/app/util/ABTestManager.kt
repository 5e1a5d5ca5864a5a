/*
 * Keeps an in-memory map from experiment code to variation code for the current user and turns it
 * into typed Variation objects. The constructor starts two Rx streams on the user table: one calls
 * enrollAllTests each time the selected user uuid changes, the other loads that uuid's stored
 * assignments and copies them into the map. resolveVariation reads the map, using each
 * experiment's default when nothing usable is stored, and always uses defaults on API 23 and
 * below. recordView, recordSuccess and enrollAllTests hand work to the scheduler, and resetIfStale
 * combines a callback with recordSuccess once an assignment is old enough.
 */
package com.pax.app.util

import android.content.Context
import android.os.Build
import com.pax.app.App
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.ABTestDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.WorkRequestScheduler
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.extensions.addTo
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class ABTestManager(private val workerService: DeviceWorkScheduler = WorkRequestScheduler(),
                    private val abTestDao : ABTestDao = AccountsDatabase.getDatabase(App.get()).abTestRecordDao,
                    userDao : UserRecordDao = AccountsDatabase.getDatabase(App.get()).accountDao,
                    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance(App.get()),
                    preferences: PreferenceStore = SharedPrefsSettingsStore(App.get())){

    /**
     * Written on an io thread by the populator stream and read by callers on any thread. Entries
     * are only added or overwritten, never removed, so a code from an earlier user's list stays
     * until a later list overwrites it.
     */
    private val assignments: MutableMap<String, String> = ConcurrentHashMap()
    private val ioScheduler: Scheduler = Schedulers.io()
    private val disposables = CompositeDisposable()

    init {
        // Empty lists are dropped before SelectUserName runs, so its checkNotNull never sees an
        // empty list. distinctUntilChanged means a table update that keeps the same uuid does not
        // re-enroll.
        userDao.getAll().subscribeOn(ioScheduler)
                .filter(UsersNotEmptyFilter())
                .map(SelectUserName())
                .distinctUntilChanged()
                .subscribe {
                    enrollAllTests(App.get())
                }

        // flatMap switches to the assignment rows for the selected uuid. distinctUntilChanged
        // skips repeated identical lists, and any error is reported to analytics as an ErrorEvent.
        val testMapPopulator = userDao
                .getAll().subscribeOn(ioScheduler)
                .filter(UsersPresentFilter())
                .map(SelectUserNameOrDefault())
                .flatMap { uuid -> abTestDao.getByUuid(uuid).subscribeOn(ioScheduler) }
                .distinctUntilChanged()
                .doOnError { t -> analytics.onEventReceived(AnalyticsEvent.ErrorEvent("test map populator flowable in ABTestManager  $t", "flowable")) }
                .subscribe { assignments -> assignments.forEach {
                    // Only experiments in the new list are updated; experiments missing from it
                    // keep their previous variation code.
                    this.assignments[it.experimentCode] = it.variationCode
                } }

        testMapPopulator.addTo(disposables)
    }

    /**
     * Prefers the first non-anonymous user. Otherwise it takes the first anonymous non-placeholder
     * user, then any anonymous one. Example: [anonymous placeholder A, anonymous B] gives B's
     * uuid. Every user is either anonymous or not, so only an empty list reaches the
     * IllegalStateException from checkNotNull.
     */
    class SelectUserName : Function<List<UserRecord>, String> {
        override fun apply(users: List<UserRecord>): String {
            val anonymousUser = users.firstOrNull { it.isAnonymous && !(it.isPlaceholder) } ?: users.firstOrNull { it.isAnonymous }
            val nonAnomUser = users.firstOrNull { !it.isAnonymous }
            return checkNotNull(nonAnomUser?.uuid ?: anonymousUser?.uuid, { "no users at all in the ABTestManager" })
        }
    }

    class UsersNotEmptyFilter : Predicate<List<UserRecord>> {
        override fun test(list: List<UserRecord>): Boolean = list.isNotEmpty()
    }

    class UsersPresentFilter : Predicate<List<UserRecord>> {
        override fun test(list: List<UserRecord>): Boolean = list.isNotEmpty()
    }

    /**
     * Uses the same selection rule as SelectUserName. An empty list still throws, and
     * UsersPresentFilter keeps empty lists out upstream.
     */
    class SelectUserNameOrDefault : Function<List<UserRecord>, String> {
        override fun apply(users: List<UserRecord>): String {
            val anonymousUser: UserRecord? = users.firstOrNull { it.isAnonymous && !(it.isPlaceholder) } ?: users.firstOrNull { it.isAnonymous }
            val nonAnomUser: UserRecord? = users.firstOrNull { !it.isAnonymous }
            return checkNotNull(nonAnomUser?.uuid ?: anonymousUser?.uuid, { "no users at all in the ABTestManager" })
        }
    }

    /**
     * Returns the live concurrent map rather than a snapshot, so callers see later updates from
     * the populator.
     */
    fun getAssignments(): Map<String, String> {
        return assignments
    }

    /**
     * Work is removed by the experiment code (variation.name), not by the variant, so every
     * variant of one experiment maps to the same work name.
     */
    fun recordView(context: Context, variation: Variation){
        Timber.d("recording user view of experiment ${variation.name} variation ${variation.variant}")
        workerService.removePodWork(context, variation.name)
    }

    fun enrollAllTests(context: Context) {
        Timber.d("enrolling user in all A/B tests")
        workerService.resumeWorkers(context)
    }

    fun recordSuccess(context: Context, variation: Variation) {
        Timber.d("recording user success for experiment ${variation.name} variation ${variation.variant}")
        workerService.stopDeviceMonitor(context, variation.name)
    }

    /**
     * Does nothing when skipReset is true or no date is given. DAYS.convert truncates, so an age
     * of 14 days 23 hours counts as 14 and does not reset, while 15 whole days does.
     */
    fun <E: Variation> resetIfStale(ctx: Context, exp: KClass<E>, skipReset: Boolean, assignedDate: Date?, setCallback: () -> Unit){
        if(!skipReset && assignedDate != null){
            if(TimeUnit.DAYS.convert(Date().time - assignedDate.time, TimeUnit.MILLISECONDS) > 14){
                setCallback.invoke()
                // The callback runs first, and the variation is then resolved from whatever the
                // map currently holds.
                recordSuccess(ctx, resolveVariation(exp))
            }
        }
    }

    inline fun <reified E : Variation> resolveVariation(): E = resolveVariation(E::class)

    /**
     * Each branch calls through one object of the family, because name and the variation list are
     * shared by the whole family. Example on API 24+: with "FGUpsellExperiment2" mapped to
     * "removeUpsell2", the result is RemoveUpsell2Variation. Any class other than these three
     * families throws IllegalStateException.
     */
    fun <E : Variation> resolveVariation(exp: KClass<E>): E {
        // on API 23 and below every experiment stays on its default variation
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.BASE..23) {
            return when (exp) {
                Variation.FGUpsellVariation::class -> Variation.FGUpsellVariation.RetainUpsell2Variation.defaultVariation<E>()
                Variation.FMPUpsellVariation::class -> Variation.FMPUpsellVariation.RetainUpsellVariation.defaultVariation<E>()
                Variation.TestVariation::class -> Variation.TestVariation.Variation1.defaultVariation<E>()
                else -> throw IllegalStateException("No information about experiment : $exp")
            }
        }
        return when (exp) {
            Variation.FGUpsellVariation::class -> Variation.FGUpsellVariation.RetainUpsell2Variation.fromTestMap<E>(assignments)
            Variation.FMPUpsellVariation::class -> Variation.FMPUpsellVariation.RetainUpsellVariation.fromTestMap<E>(assignments)
            Variation.TestVariation::class -> Variation.TestVariation.Variation1.fromTestMap<E>(assignments)
            else -> throw IllegalStateException("No information about experiment : $exp")
        }
    }

    /**
     * name is the experiment code and must match the map keys filled from the database; variant is
     * the variation code compared with the map values.
     */
    sealed class Variation(val name: String, val variant: String) {

        // picks the variation assigned in the test map, else the default one
        fun <V : Variation> fromTestMap(testMap: Map<String, String?>): V {
            // A missing key gives null, which matches no variant, so the default is used; an
            // unknown variation code also falls back to the default. Map.getOrDefault is a Java 8
            // default method available from API 24, and resolveVariation only reaches this above API
            // 23.
            val assignedVariant = testMap.getOrDefault(name, null)
            // Variants within one family are distinct, so at most one entry can match and the list
            // order does not change the result.
            return allVariations<V>().firstOrNull { it.variant == assignedVariant } ?: defaultVariation()
        }

        abstract fun <V : Variation> defaultVariation(): V

        abstract fun <V : Variation> allVariations(): List<V>

        /**
         * Two variations under the experiment code "FGUpsellExperiment2", with retainUpsell2 as
         * the default.
         */
        sealed class FGUpsellVariation(variant: String) : Variation("FGUpsellExperiment2", variant) {
            override fun <V : Variation> defaultVariation(): V = RetainUpsell2Variation as V

            override fun <V : Variation> allVariations(): List<V> =
                    listOf(RemoveUpsell2Variation as V, RetainUpsell2Variation as V)

            object RetainUpsell2Variation : FGUpsellVariation("retainUpsell2")
            object RemoveUpsell2Variation : FGUpsellVariation("removeUpsell2")
        }

        /**
         * Two variations under "FMPUpsellEngagementExperiment", with retainUpsell as the default.
         */
        sealed class FMPUpsellVariation(variant: String) : Variation("FMPUpsellEngagementExperiment", variant) {
            override fun <V : Variation> defaultVariation(): V = RetainUpsellVariation as V

            override fun <V : Variation> allVariations(): List<V> =
                    listOf(RemoveUpsellVariation as V, RetainUpsellVariation as V)

            object RetainUpsellVariation : FMPUpsellVariation("retainUpsell")
            object RemoveUpsellVariation : FMPUpsellVariation("removeUpsell")
        }


        /**
         * Two variations under "TestExperiment", with var1 as the default.
         */
        sealed class TestVariation(variant: String) : Variation("TestExperiment", variant) {
            override fun <V : Variation> defaultVariation(): V = Variation1 as V

            override fun <V : Variation> allVariations(): List<V> =
                    listOf(Variation1 as V, Variation2 as V)

            object Variation1 : TestVariation("var1")
            object Variation2 : TestVariation("var2")
        }

    }
}
