/*
 * Drives a strain review screen. UI actions come in through dispatch and are handled on the
 * computation scheduler; they feed subjects behind the exposed reviewState, navigationEvents and
 * suggestionEvents streams. A selected strain id and edit step are combined with that strain's
 * usage rows from the database and the current user to build a ReviewState. Saving merges the
 * input with any stored review, writes it to the database, tracks analytics, then posts it to the
 * API and turns the response into suggestion events. The current user comes from one replayed
 * stream, shared by the review state and save paths; it is connected in the constructor and
 * disconnected in onCleared.
 */
package com.pax.app.activity.vms

import android.app.Application
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticsEvent.ErrorEvent
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.StrainRecommendationType
import com.pax.app.data.api.dto.StrainReviewRequest
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.StrainReviewRecord
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.DeviceWorkSchedulerImpl
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.fragments.review.StrainLastUsedView
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.flowables.ConnectableFlowable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.Date

class ReviewVM : AndroidViewModel {

    private lateinit var ioScheduler: Scheduler
    private val computationScheduler: Scheduler
    private lateinit var apiService: PaxApiService

    private val reviewDao: StrainReviewDao
    private lateinit var usageDao: StrainUsageDao
    private lateinit var userDao: UserRecordDao
    private val workerService: DeviceWorkScheduler
    private lateinit var analytics: AnalyticsTracker
    /**
     * Holds the userRecords connection made in the constructor, so onCleared can stop the shared
     * user query.
     */
    private val disposables = CompositeDisposable()

    /**
     * Wires the production dependencies: the shared IO and computation schedulers, the API
     * service, the review and usage DAOs from the pods database, the accounts DAO, a new work
     * scheduler and the analytics tracker.
     */
    constructor(application: Application) : this(
        application,
        Schedulers.io(),
        Schedulers.computation(),
        ApiClient.createService(PaxApiService::class.java),
        PodsDatabase.getInstance(application).getStrainReviewDao(),
        PodsDatabase.getInstance(application).getStrainUsageDao(),
        AccountsDatabase.getInstance(application).getAccountDao(),
        DeviceWorkSchedulerImpl(),
        AnalyticsTracker.getInstance(application),
    )

    /**
     * Property initializers such as userRecords and selectedStrainState run before this body, so
     * userRecords already exists when it is connected at the end.
     */
    constructor(
        application: Application,
        ioScheduler: Scheduler,
        computationScheduler: Scheduler,
        apiService: PaxApiService,
        reviewDao: StrainReviewDao,
        usageDao: StrainUsageDao,
        userDao: UserRecordDao,
        workerService: DeviceWorkScheduler,
        analytics: AnalyticsTracker,
    ) : super(application) {
        this.ioScheduler = ioScheduler
        this.computationScheduler = computationScheduler
        this.apiService = apiService
        this.reviewDao = reviewDao
        this.usageDao = usageDao
        this.userDao = userDao
        this.workerService = workerService
        this.analytics = analytics
        // replay(1) makes userRecords a ConnectableFlowable, so nothing queries the user table
        // until connect(). Connecting here starts that query once, and later subscribers (the save
        // zip, selectedStrainState, reviewState) get the latest user from the replay instead of
        // each starting their own query.
        disposables.add((userRecords as ConnectableFlowable<UserRecord>).connect())
    }

    override fun onCleared() {
        // Disposes what was added to disposables, which here is the userRecords connection.
        disposables.clear()
        super.onCleared()
    }

    /**
     * The state field carries the edit step for every variant: NewReview always reports
     * EDITING_NEW and RequiresAuth always NOT_EDITING, while ExistingReview passes through
     * whatever step was selected.
     */
    sealed class ReviewState(val state: EditState) {
        data class ExistingReview(
            val strainInfo: StrainLastUsedView.StrainLastUsageInfo,
            val rating: Int,
            val notes: String?,
            val effects: List<StrainEffect>,
            val editState: EditState,
        ) : ReviewState(editState)

        data class NewReview(val strainInfo: StrainLastUsedView.StrainLastUsageInfo) :
            ReviewState(EditState.EDITING_NEW)

        data class RequiresAuth(val anonymousUuid: String) : ReviewState(EditState.NOT_EDITING)
    }

    sealed class ReviewAction {
        data class LookUpStrain(val strainId: String, val editing: EditState) : ReviewAction()
        data class NavigateTo(val strainId: String) : ReviewAction()
        /**
         * source is passed unchanged to the strain review analytics event as analyticsSource.
         */
        data class SaveReview(
            val strainId: String,
            val rating: Int,
            val effects: List<StrainEffect>,
            val notes: String?,
            val source: String,
        ) : ReviewAction()
    }

    /**
     * Emitted on suggestionSubject during a save: Loading when the save starts and again just
     * before the API call, then either Failed or Suggestions built from the API response.
     */
    sealed class SuggestionEvent {
        object Loading : SuggestionEvent()
        object Failed : SuggestionEvent()
        data class Suggestions(
            val strainId: String,
            val partnerId: String,
            val suggestionType: StrainRecommendationType,
            val suggestions: List<SearchVM.Result.Pod>,
            val rating: Int,
            val baseStrainName: String,
        ) : SuggestionEvent()
    }

    @Keep
    enum class EditState(val showEditor: Boolean, val showFinal: Boolean) {
        NOT_EDITING(false, false),
        EDITING_NEW(true, false),
        EDITING(true, false),
        EDIT_EFFECTS(true, false),
        EDIT_NOTES(true, false),
        EDIT_DONE(false, true)
    }

    /**
     * Runs the action on the computation scheduler instead of the caller's thread. Any exception
     * thrown while handling it is sent to Bugsnag and logged, then swallowed by onErrorComplete,
     * so the error never reaches the caller.
     */
    fun dispatch(action: ReviewAction) {
        Timber.d("[R2vm] action: $action")
        Completable.fromAction { handleAction(action) }
            .subscribeOn(computationScheduler)
            .doOnError {
                Bugsnag.notify(it)
                Timber.e(it)
            }
            .onErrorComplete()
            .subscribe()
    }

    private fun handleAction(action: ReviewAction) {
        Timber.d("[RVM] handling action $action ")
        // LookUpStrain and NavigateTo only push into subjects; the resulting ReviewState or
        // navigation id reaches whoever subscribes to the matching stream.
        when (action) {
            is ReviewAction.LookUpStrain -> selectedStrainSubject.onNext(action.strainId to action.editing)
            is ReviewAction.NavigateTo -> navigationSubject.onNext(action.strainId)
            is ReviewAction.SaveReview -> {
                // Builds a fresh record with no reviewId, no lastSynced time and an empty effects
                // list, stamped with the current time. When a review is already stored, saveReview
                // keeps those fields from the stored one.
                val str = StrainReviewRecord(
                    strainId = action.strainId,
                    reviewId = null,
                    starRating = action.rating,
                    effects = emptyList(),
                    strainEffects = action.effects,
                    notes = action.notes,
                    lastSynced = null,
                    lastUpdated = Date(),
                )
                saveReview(action.source, str)
            }
        }
    }

    /**
     * Saving runs in two chained stages. First the stored review is read once, tracked, merged and
     * written back. Then the written record is zipped with the current user and the strain's usage
     * rows, and submitReview runs only if a usage row exists.
     */
    private fun saveReview(source: String, review: StrainReviewRecord) {
        suggestionSubject.onNext(SuggestionEvent.Loading)
        // Both events go out before any database work, so the screen moves to EDIT_DONE even if
        // the later steps emit nothing.
        selectedStrainSubject.onNext(review.strainId to EditState.EDIT_DONE)
        // take(1) turns the DAO stream into a single read, so later database changes do not
        // retrigger the analytics event or another insert.
        val usage = reviewDao.getByKey(review.strainId)
            .subscribeOn(ioScheduler)
            .take(1)
            .map { reviews ->
                val existingReview = reviews.firstOrNull()
                // is_new is true only when no review was stored for this strain. Each has_ flag
                // reports whether that effect is in the submitted list.
                analytics.track(
                    AnalyticEvent.factory.strainReview(
                        AnalyticEvent.Factory.StrainReviewData(
                            strain_id = review.strainId,
                            rating = review.starRating,
                            has_rest = review.strainEffects.contains(StrainEffect.REST),
                            has_unwind = review.strainEffects.contains(StrainEffect.UNWIND),
                            has_relief = review.strainEffects.contains(StrainEffect.RELIEF),
                            has_focus = review.strainEffects.contains(StrainEffect.FOCUS),
                            has_uplifted = review.strainEffects.contains(StrainEffect.UPLIFTED),
                            has_energized = review.strainEffects.contains(StrainEffect.ENERGIZED),
                            notes = review.notes,
                            is_new = existingReview == null,
                            analyticsSource = source,
                        )
                    )
                )
                // Example: a stored review with a reviewId and lastSynced set, saved with rating 4
                // and new notes, keeps its reviewId and lastSynced but takes rating 4, the new
                // effects, notes and lastUpdated. With no stored review, the new record is used as
                // is.
                existingReview?.copy(
                    starRating = review.starRating,
                    strainEffects = review.strainEffects,
                    notes = review.notes,
                    lastUpdated = review.lastUpdated,
                ) ?: review
            }.flatMap { strainEntity ->
                reviewDao.insert(strainEntity).andThen(Flowable.just(strainEntity))
            }
        // zip pairs the first item of each source: the written review, the replayed user and the
        // first usage list for the strain. If the stored-review read emits nothing, zip never
        // fires; if the usage list is empty, nothing is submitted.
        Flowable.zip(
            usage, userRecords,
            usageDao.getByKind(review.strainId)
        ) { rc, lc, uc ->
            Triple(rc, lc, uc)
        }.distinctUntilChanged().take(1).subscribe { (rec1, user, details) ->
            details.firstOrNull()?.let { currentDetails ->
                submitReview(currentDetails, rec1, user)
            }
        }
    }

    /**
     * Sends the merged review to the API with the user's bearer token, then turns the response
     * into suggestion events plus recommendedPod analytics.
     */
    private fun submitReview(
        usageRecord: StrainUsageDetailsRecord,
        review: StrainReviewRecord,
        user: UserRecord,
    ) {
        val app = getApplication<Application>()
        // The client timestamp is the review's lastUpdated formatted by SyncMapper; null notes are
        // sent as an empty string.
        val body = StrainReviewRequest(
            clientTimestamp = SyncMapper(app).formatDate(review.lastUpdated),
            rating = review.starRating,
            strainEffects = review.strainEffects,
            notes = review.notes ?: "",
        )
        suggestionSubject.onNext(SuggestionEvent.Loading)
        // subscribeOn(ioScheduler) starts the request on IO. No observeOn is applied, so the
        // callbacks run on whichever thread the API stream delivers on.
        apiService
            .reviewStrain(
                user.bearerToken, review.strainId, body
            ).subscribeOn(ioScheduler)
            .subscribe(
                { result ->
                    if (result.recommendationType == null || result.recommendedPods.isNullOrEmpty()) {
                        // A response with no recommendation type, or with a null or empty pod
                        // list, emits Failed. One recommendedPod event is still tracked, with a
                        // null pod id and a type that may be null.
                        suggestionSubject.onNext(SuggestionEvent.Failed)
                        analytics.track(
                            AnalyticEvent.recommendedPod(
                                strainId = review.strainId,
                                brandId = usageRecord.fullStrainResults?.strain?.brandId ?: "",
                                podId = null,
                                rating = review.starRating,
                                isDefault = false,
                                type = result.recommendationType
                            )
                        )
                    } else {
                        // recommendationType was checked non-null in the condition above. Every
                        // returned pod becomes a SearchVM result, and a missing strain name or
                        // brand id becomes an empty string.
                        suggestionSubject.onNext(
                            SuggestionEvent.Suggestions(
                                baseStrainName = usageRecord.fullStrainResults?.strain?.name ?: "",
                                strainId = review.strainId,
                                partnerId = usageRecord.fullStrainResults?.strain?.brandId ?: "",
                                rating = review.starRating,
                                suggestionType = result.recommendationType!!,
                                suggestions = result.recommendedPods.orEmpty().map { pod ->
                                    SearchVM.Result.fromResponse(pod)
                                },
                            )
                        )
                        // Only the first two pods are tracked. With five recommended pods, all
                        // five appear in Suggestions but only two analytics events are sent.
                        result.recommendedPods.orEmpty().take(2).forEach { pod ->
                            analytics.track(
                                AnalyticEvent.recommendedPod(
                                    strainId = review.strainId,
                                    brandId = usageRecord.fullStrainResults?.strain?.brandId ?: "",
                                    podId = pod.id,
                                    rating = review.starRating,
                                    isDefault = false,
                                    type = result.recommendationType
                                )
                            )
                        }
                    }
                },
                {
                    suggestionSubject.onNext(SuggestionEvent.Failed)
                    Timber.e(it)
                    // The branch depends on lastSynced of the merged review. It is null for every
                    // newly created review, since SaveReview sets it null, and that reports a
                    // device error; a stored review with lastSynced set cancels the strain's
                    // device work instead.
                    if (review.lastSynced == null) {
                        workerService.reportDeviceError(getApplication<Application>(), review.strainId)
                    } else {
                        workerService.cancelDeviceWork(getApplication<Application>(), review.strainId)
                    }
                }
            )
    }

    // Prefers a signed-in user, then an anonymous non-placeholder user, then any anonymous user.
    private val userRecords: Flowable<UserRecord> = Flowable.just(Unit)
        .flatMap {
            // Flowable.just(Unit).flatMap defers the DAO call until subscription, which is the
            // connect() in the constructor. Empty lists are filtered out, so the map below always
            // sees at least one user.
            userDao.getFavorites()
                .subscribeOn(ioScheduler)
        }.filter { it.isNotEmpty() }
        .map { users ->
            val anon = users.firstOrNull { it.isAnonymous && !it.isPlaceholder }
                ?: users.firstOrNull { it.isAnonymous }
            // anon!! cannot fail on a non-empty list: with no signed-in user, every user is
            // anonymous, so the last fallback finds one. Example: [anonymous placeholder A,
            // anonymous B, signed-in C] gives C; [A, B] gives B; [A] gives A.
            users.firstOrNull { !it.isAnonymous } ?: anon!!
        }
        .distinctUntilChanged()
        .doOnError { error ->
            Bugsnag.notify(error)
            // Errors from the user query are reported to Bugsnag and analytics before they reach
            // the subscribers of the replayed stream.
            analytics.track(ErrorEvent("currentUserVM in ReviewVM $error", "flowable"))
        }
        .replay(1)

    /**
     * PublishSubject: navigation ids reach only subscribers present when NavigateTo is handled and
     * are not replayed to later ones.
     */
    private val navigationSubject = PublishSubject.create<String>()
    /**
     * BehaviorSubject keeps the last strain id and edit step, so a later subscriber to reviewState
     * still gets the current selection.
     */
    private val selectedStrainSubject = BehaviorSubject.create<Pair<String, EditState>>()
    /**
     * Replays the latest suggestion event, so a subscriber arriving after a save still sees
     * Loading, Failed or the last Suggestions.
     */
    private val suggestionSubject: BehaviorSubject<SuggestionEvent> = BehaviorSubject.create()

    /**
     * switchMap drops earlier selections' inner streams, so only updates for the current strain
     * arrive after a new LookUpStrain.
     */
    private val selectedStrainState: Flowable<ReviewState> = selectedStrainSubject
        .toFlowable(BackpressureStrategy.LATEST)
        .switchMap { (strainId, editState) ->
            Flowable.combineLatest(
                usageDao.getByKind(strainId).subscribeOn(ioScheduler),
                userRecords,
            ) { kind, user -> Triple(kind, editState, user) }
        }.map { (strainDetails, editState, user) ->
            val strainInfo = strainDetails.firstOrNull()
            // No usage row for the strain gives RequiresAuth with the current user's uuid, the
            // same state that anonymous users get.
            if (strainInfo == null) {
                ReviewState.RequiresAuth(anonymousUuid = user.uuid)
            } else if (strainInfo.reviewResults == null) {
                // No stored review starts a new one. The selected edit step is dropped here
                // because NewReview always reports EDITING_NEW; a missing name becomes empty and a
                // missing classification becomes UNKNOWN.
                val usageInfo = StrainLastUsedView.StrainLastUsageInfo(
                    strainId = strainInfo.strainUsage.strainId,
                    strainName = strainInfo.fullStrainResults?.strain?.name ?: "",
                    partnerName = strainInfo.fullStrainResults?.brandResults?.name ?: "",
                    logoUrl = strainInfo.fullStrainResults?.brandResults?.logoUrl,
                    lastUsed = strainInfo.strainUsage.lastUpdated,
                    strainClassification = strainInfo.fullStrainResults?.strain?.strainClassification
                        ?: StrainClassification.UNKNOWN,
                )
                ReviewState.NewReview(usageInfo)
            } else {
                val usageInfo = StrainLastUsedView.StrainLastUsageInfo(
                    strainId = strainInfo.strainUsage.strainId,
                    strainName = strainInfo.fullStrainResults?.strain?.name ?: "",
                    partnerName = strainInfo.fullStrainResults?.brandResults?.name ?: "",
                    logoUrl = strainInfo.fullStrainResults?.brandResults?.logoUrl,
                    lastUsed = strainInfo.strainUsage.lastUpdated,
                    strainClassification = strainInfo.fullStrainResults?.strain?.strainClassification
                        ?: StrainClassification.UNKNOWN,
                )
                // reviewResults is non-null in this branch per the check above. The stored rating,
                // effects and notes are shown together with the edit step from the selection.
                ReviewState.ExistingReview(
                    strainInfo = usageInfo,
                    rating = strainInfo.reviewResults!!.starRating,
                    effects = strainInfo.reviewResults!!.strainEffects,
                    notes = strainInfo.reviewResults!!.notes,
                    editState = editState,
                )
            }
        }

    /**
     * Anonymous users always get RequiresAuth; for a signed-in user, the state follows the
     * selected strain. Keying on uuid and isAnonymous means a re-emitted user with the same pair
     * does not restart the inner stream. The final distinctUntilChanged drops equal consecutive
     * states, which works because every state is a data class.
     */
    val reviewState: Flowable<ReviewState> = userRecords
        .map { it.uuid to it.isAnonymous }
        .distinctUntilChanged()
        .switchMap { (uuid, anon) ->
            if (anon) {
                Flowable.just(ReviewState.RequiresAuth(uuid))
            } else {
                selectedStrainState
            }
        }.distinctUntilChanged()

    /**
     * A getter, so each access wraps the subject in a new Flowable. LATEST keeps only the newest
     * pending id for a slow subscriber.
     */
    val navigationEvents: Flowable<String> get() = navigationSubject
        .toFlowable(BackpressureStrategy.LATEST)

    /**
     * Also a new Flowable per access. LATEST lets a slow subscriber skip straight to the newest
     * suggestion event.
     */
    val suggestionEvents: Flowable<SuggestionEvent> get() = suggestionSubject
        .toFlowable(BackpressureStrategy.LATEST)
}
