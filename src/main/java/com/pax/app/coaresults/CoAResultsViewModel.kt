/*
 * Builds the lab-results screen state for one strain and its tested batches by combining database
 * query streams with two selection subjects. Callers send Action values through onAction; these
 * run one at a time, push the chosen strain and batch ids into the subjects and record analytics
 * events. The strain id drives the strain-and-batch query, which in turn drives the brand lookup.
 * These combine with the batch id, the owner's pods and the chosen user to produce the public
 * headerInformation, batchList and selectedBatch streams. The user stream is replayed and
 * connected at construction, then released together with the action worker in onCleared.
 */
package com.pax.app.coaresults

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.App
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.DeviceListener
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.BrandDetailsRecord
import com.pax.app.data.database.entity.PodDetailsRecord
import com.pax.app.data.database.entity.StrainAndBatchResults
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.Region
import com.pax.app.data.model.State
import com.pax.app.dialog.PreferenceStore
import com.pax.app.util.DateFormatter
import com.pax.app.widgets.CannabinoidsPercentageView
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

/**
 * All collaborators and both schedulers come in through the primary constructor. ioScheduler is
 * used only to subscribe the user and strain-id sources, and computationScheduler only to build
 * the action worker.
 */
class CoAResultsViewModel(application: Application,
                          private val podDb: PodsDatabase,
                          private val prefs: PreferenceStore,
                          private val analytics: DeviceListener,
                          private val userDao: UserRecordDao,
                          private val ioScheduler: Scheduler,
                          private val computationScheduler: Scheduler) : AndroidViewModel(application) {

    /**
     * Wires the process-wide database, preference and analytics instances to RxJava's standard io
     * and computation schedulers.
     */
    constructor(application: Application) : this(
            application,
            PodsDatabase.getInstance(application),
            App.get().preferences,
            AnalyticsTracker.getInstance(application),
            AccountsDatabase.getInstance(application).getAccountDao(),
            Schedulers.io(),
            Schedulers.computation())

    /**
     * Has no initial value, so allResults and everything built on it stay silent until a
     * SetStrainId or SetCurrentBatchId action arrives. TrackBatchAction, TrackStrainAction and
     * ClickBatchInfo also return early while it is empty.
     */
    private val currentStrainIdSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Starts at the empty string, which throughout means no batch is selected. The header stream
     * treats it as a request for brand and strain names, and selectedBatch filters it out.
     */
    private val currentBatchIdSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    private val actionWorker: Scheduler.Worker = computationScheduler.createWorker()
    /**
     * Adapts the worker into a Scheduler by handing each runnable to worker.schedule, so
     * everything subscribed on it shares the worker's one-at-a-time ordering. Once the worker is
     * disposed in onCleared, it runs no further tasks.
     */
    private val actionScheduler: Scheduler = Schedulers.from { runnable -> actionWorker.schedule(runnable) }

    /**
     * Starting from just(Unit) defers the favorites query until subscription. Empty lists are
     * dropped because selectUser needs at least one record. replay(1) makes this a
     * ConnectableFlowable that keeps the last chosen user for later subscribers such as batchList
     * and selectedBatch, and nothing flows until it is connected in init.
     */
    private val currentUser: Flowable<UserRecord> = Flowable.just(Unit)
            .flatMap { userDao.getFavorites().subscribeOn(ioScheduler) }
            .filter { it.isNotEmpty() }
            .map(::selectUser)
            .distinctUntilChanged()
            .doOnError { ex ->
                Bugsnag.notify(ex)
                // doOnError only reports the failure to Bugsnag and analytics; the error still
                // reaches subscribers and ends the stream. The same pattern repeats on every
                // stream below.
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "currentUserVM in CoAResultsViewModel  $ex",
                                "flowable"))
            }
            .replay(1)

    /**
     * An empty query result emits nothing, so downstream combinations wait instead of seeing a
     * missing strain. Each combineLatest below subscribes to this chain separately and therefore
     * runs its own query.
     */
    private val allResults = Flowable.just(Unit)
            .flatMap { currentStrainIdSubject.toFlowable(BackpressureStrategy.LATEST).subscribeOn(ioScheduler) }
            .distinctUntilChanged()
            .flatMap { strainName ->
                podDb.getStrainDetailsDao().getStrainAndBatchResults(strainName)
            }
            .filter { it.isNotEmpty() }
            // Use the last record we have for this strain
            .map(List<StrainAndBatchResults>::last)
            .distinctUntilChanged()
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "allResults in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    /**
     * Follows the strain's brand id: a new brand query starts only when the brand id changes, and
     * when there are several brand rows the last one is used.
     */
    private val brandDetails = allResults
            .map { it.strain.brandId }
            .distinctUntilChanged()
            .flatMap { brandId -> podDb.getBrandDetailsDao().getByBrand(brandId) }
            .distinctUntilChanged()
            .filter(List<BrandDetailsRecord>::isNotEmpty)
            .map(List<BrandDetailsRecord>::last)
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "brandDetailsRecord in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    /**
     * The serial number is read from preferences when a subscriber arrives, not when the view
     * model is built.
     */
    private val currentPods = Flowable.just(Unit)
            .flatMap {
                val currentSession = prefs.getLastViewedSerialNumber()
                if (currentSession == null) {
                    // With no stored serial number the list is empty, so no pod counts as current
                    // and every batch is marked as not current.
                    Flowable.just(emptyList<PodDetailsRecord>())
                }
                else {
                    podDb.getPodDetailsDao().getByOwner(currentSession)
                }
            }
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "currentPodFlowable in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    /**
     * combineLatest emits only after brand, strain results and batch id have each produced a
     * value. The batch id is available at once through its default, so the header first appears as
     * soon as the brand row loads. Setting the batch id back to blank switches it from Single to
     * List.
     */
    val headerInformation = Flowable.combineLatest(brandDetails,
            allResults,
            currentBatchIdSubject.toFlowable(BackpressureStrategy.LATEST)
                    .distinctUntilChanged(),
            headerInformationCombiner())
            .distinctUntilChanged()
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "headerInformation in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    private val batchNavigation = currentBatchIdSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .distinctUntilChanged()
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "batchNavigation in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    /**
     * Recomputes the whole list whenever strain results, brand, pods or user change. It does not
     * depend on the batch id, so selecting a batch leaves it unchanged.
     */
    val batchList: Flowable<AllBatchResults> =
            Flowable.combineLatest(allResults,
                    brandDetails,
                    currentPods,
                    currentUser,
                    batchDetailsCombiner())
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "batchList in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    /**
     * Blank ids are filtered out, so nothing is emitted until a batch is chosen, and clearing the
     * batch keeps the last result rather than emitting an empty one. If the id is not among the
     * strain's batches, the combiner throws and the stream ends with that error.
     */
    val selectedBatch = Flowable.combineLatest(brandDetails,
            allResults,
            currentBatchIdSubject.toFlowable(BackpressureStrategy.LATEST)
                    .filter { it.isNotBlank() }
                    .distinctUntilChanged(),
            currentPods,
            currentUser,
            selectedBatchCombiner())
            .doOnError { ex ->
                Bugsnag.notify(ex)
                analytics.onEventReceived(
                        AnalyticsEvent.ErrorEvent(
                                "selectedBatch in CoAResultsViewModel  $ex",
                                "flowable"))
            }

    private val currentUserConnection: Disposable

    init {
        // This init block must stay below the currentUser declaration, because Kotlin runs
        // property initializers and init blocks in source order; moved higher, it would cast an
        // uninitialized property. The cast holds because replay(1) returns a ConnectableFlowable.
        currentUserConnection = (currentUser as ConnectableFlowable<UserRecord>).connect()
    }

    override fun onCleared() {
        // Disconnecting stops the replayed favorites query, and disposing the worker stops queued
        // actions from running after the view model is gone.
        currentUserConnection.dispose()
        actionWorker.dispose()
        super.onCleared()
    }

    fun onAction(action: Action) {
        // Actions run one at a time, in order, on a computation worker, so the subjects receive
        // onNext off the calling thread.
        Completable.fromAction { handleAction(action) }
                .subscribeOn(actionScheduler)
                .doOnError { ex ->
                    Bugsnag.notify(ex)
                    Timber.e(ex)
                }
                .subscribe()
    }

    private fun handleAction(action: Action) {
        when (action) {
            is Action.SetStrainId -> {
                // Choosing a strain also resets the batch id to blank, so the header returns to
                // the brand and strain names for the new strain.
                currentStrainIdSubject.onNext(action.strainId)
                currentBatchIdSubject.onNext("")
                analytics.onEventReceived(AnalyticsEvent.CoaStrainEvent(action.strainId))
                // The when is an expression here because .exhaustive is applied to its result. As
                // a when expression over a sealed class, it must cover every Action subclass, and
                // this branch yields Unit.
                Unit
            }
            is Action.SetCurrentBatchId -> {
                // Both ids are set together, so a batch can be opened directly without a prior
                // SetStrainId.
                currentStrainIdSubject.onNext(action.strainId)
                currentBatchIdSubject.onNext(action.batchId)
                analytics.onEventReceived(AnalyticsEvent.CoaBatchEvent(action.strainId, action.batchId))
                Unit
            }
            Action.ClearBatchIdAction -> {
                if (currentBatchIdSubject.value == "") {
                    // A second clear on an already blank id emits the blank id again, which the
                    // distinct filters downstream drop.
                    currentBatchIdSubject.onNext("")
                }
                else {
                    currentBatchIdSubject.onNext("")
                }
            }
            Action.TrackBatchAction -> {
                // The return leaves handleAction with no event when no strain has been chosen. The
                // batch id can still be blank here, since its subject starts at the empty string.
                val strainId = currentStrainIdSubject.value ?: return
                val batchId = currentBatchIdSubject.value ?: return
                analytics.onEventReceived(
                        AnalyticEvent.AnalyticsEvents.trackBatch(
                                strainId, batchId
                        )
                )
            }
            Action.TrackStrainAction -> {
                val strainId = currentStrainIdSubject.value ?: return
                val batchId = currentBatchIdSubject.value ?: return
                analytics.onEventReceived(
                        AnalyticEvent.AnalyticsEvents.trackStrain(
                                strainId, batchId
                        )
                )
            }
            is Action.ClickBatchInfo -> {
                // Only the held strain id is needed; the isAll flag comes from the action itself.
                val strainId = currentStrainIdSubject.value ?: return
                analytics.onEventReceived(
                        AnalyticEvent.AnalyticsEvents.clickBatchInfo(
                                strainId, action.isAll
                        )
                )
            }
        }.exhaustive
    }

    // A non-anonymous user wins; otherwise an anonymous non-placeholder user, then any anonymous one
    private fun selectUser(list: List<UserRecord>): UserRecord {
        // The search for a non-anonymous user runs last but takes priority. For [anonymous
        // placeholder, anonymous real, registered] the registered user is chosen; for [anonymous
        // placeholder, anonymous real] the real one is chosen. The !! cannot fail on the non-empty
        // lists this receives: reaching it means no user is non-anonymous, so every user is
        // anonymous and the second find succeeds.
        return (list.find { it.isAnonymous && !it.isPlaceholder }
                ?: list.find { it.isAnonymous })
                .let { l -> list.find { !it.isAnonymous } ?: l!! }
    }

    // A blank batch id means no batch is selected, so the header shows brand and strain instead
    private fun headerInformationCombiner():
            (BrandDetailsRecord, StrainAndBatchResults, String) -> ProductOrigin = { brand, results, batchId ->
        if (batchId != "") {
            // A batch id that is not among the results gives an empty tester name rather than an
            // error.
            val testedBy = results.batchResults.find { it.batchId == batchId }?.testLab ?: ""
            ProductOrigin.Single(testedBy)
        }
        else {
            ProductOrigin.List(brand.name, results.strain.name)
        }
    }

    /**
     * Batches are listed newest test date first, and each date is formatted for the user's region,
     * with US as the fallback. A batch is flagged when it matches the coaBatchId of the pod marked
     * current.
     */
    private fun batchDetailsCombiner():
            (StrainAndBatchResults, BrandDetailsRecord, List<PodDetailsRecord>, UserRecord) -> AllBatchResults =
            { details, brand, currentList, user ->
                val currentPod = currentList.find { it.isCurrentPod }

                AllBatchResults(
                        StrainDetails(details.strain.name, brand.name, details.strain.strainClassification),
                        details.batchResults
                                .sortedByDescending { it.testDate }
                                .map {
                                    BatchResultSummary(
                                            DateFormatter.formatLongDate(it.testDate, user.regionEnum ?: Region.US),
                                            it.batchId,
                                            currentPod?.coaBatchId == it.batchId)
                                }
                )
            }

    /**
     * Builds the detail view for one batch. Terpenes are ranked by percentage before indexing, so
     * index 0 goes to the highest: with percentages 1, 5 and 3, the 5 gets index 0 and the 3 gets
     * index 1. Only the first seven are kept. Test names are reformatted, and any that end up
     * blank are dropped.
     */
    private fun selectedBatchCombiner():
            (BrandDetailsRecord, StrainAndBatchResults, String, List<PodDetailsRecord>, UserRecord) ->
            BatchResult = { brand, allBatches, batchId, currentList, user ->
        val currentPod = currentList.find { it.isCurrentPod }
        val batch = allBatches.batchResults.find { it.batchId == batchId }
                ?: throw IllegalStateException(
                        "ID [$batchId] not in list [${allBatches.batchResults
                                .joinToString(", ") { it.batchId }}]")
        val summary = BatchResultSummary(
                DateFormatter.formatLongDate(batch.testDate, user.regionEnum ?: Region.US),
                batchId,
                currentPod?.coaBatchId == batchId)
        val details = StrainDetails(
                allBatches.strain.name,
                brand.name,
                allBatches.strain.strainClassification)
        val state = State.fromRegionCode(allBatches.strain.geoState)
        val testingCompany = batch.testLab
        val thcCbdInfo = CannabinoidsPercentageView.CannabinoidsState(batch.totalThcPercent, batch.totalCbdPercent)
        val cannabinoids = batch.cannabinoids
                .map { Cannabinoid(it.name, it.percentage) }
        val terpenes = batch.terpenes
                .sortedByDescending { it.percentage }
                .mapIndexed { index, a -> Terpene.fromServerEnum(a.name, index) }
                .take(7)
        val testResults = batch.testResults
                .map { formatStrainName(it.testName) }
                .filter { it.isNotBlank() }

        BatchResult(
                summary = summary,
                state = state,
                details = details,
                testingCompany = testingCompany,
                thcCbdInfo = thcCbdInfo,
                cannabinoids = cannabinoids,
                terpenes = terpenes,
                testResults = testResults)
    }

    /**
     * toLowerCase and capitalize use the default locale, which is what this lint suppression
     * covers.
     */
    @SuppressLint("DefaultLocale")
    private fun formatStrainName(string: String): String {
        // Splits on underscores, lower-cases each part and upper-cases its first letter, so
        // HEAVY_METALS becomes Heavy Metals. An empty input gives an empty string, which
        // selectedBatchCombiner then filters out; doubled underscores leave a double space.
        return string
                .split("_")
                .joinToString(" ") { it.toLowerCase().capitalize() }
    }

    /**
     * Inputs accepted by onAction. The data classes carry ids or a flag, while the objects act
     * only on the ids already held in the subjects.
     */
    sealed class Action {
        data class SetStrainId(val strainId: String) : Action()
        data class SetCurrentBatchId(val strainId: String, val batchId: String) : Action()
        object TrackBatchAction : Action()
        object TrackStrainAction : Action()
        data class ClickBatchInfo(val isAll: Boolean) : Action()
        object ClearBatchIdAction : Action()
    }

    companion object
}
