/*
 * Holds the state for the pod screens: it turns a chosen strain id and several database, provider,
 * network and user streams into UI states, and it applies user actions as writes, scheduled work
 * and analytics events. Dispatching LookupStrain pushes an id into podIdSubject. The replayed
 * podDetailsFlowable, connected in init, turns that id into a PodDetailsState.
 * strainDetailsFlowable adds the user and the strain's usage, review and favorite records to that
 * state. myPodsFlowable builds the landing lists separately. Each action runs on the computation
 * scheduler through processAction, which writes the DAOs and the provider and schedules work
 * through workService.
 */
package com.pax.app.activity.vms

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bugsnag.android.Bugsnag
import com.pax.app.App
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent.ErrorEvent
import com.pax.app.analytics.AnalyticsEvent.FavoriteEvent
import com.pax.app.analytics.AnalyticsEvent.UnFavoriteEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.brand.PodDetailViewModel
import com.pax.app.brand.PodItem
import com.pax.app.data.api.PodProvider
import com.pax.app.data.api.PodProviderImpl
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainDetailsDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.entity.CoABatchResult
import com.pax.app.data.database.entity.FavoritedStrainRecord
import com.pax.app.data.database.entity.PodDetailsRecord
import com.pax.app.data.database.entity.StrainAndBatchResults
import com.pax.app.data.database.entity.StrainUsageDetailsRecord
import com.pax.app.data.database.entity.StrainUsageRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.Region
import com.pax.app.data.model.State
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.data.worker.DeviceWorkSchedulerImpl
import com.pax.app.pods.LogoButtonAction
import com.pax.app.pods.PodDetailsState
import com.pax.app.dialog.PreferenceStore
import com.pax.app.util.DateFormatter
import com.pax.app.util.NetworkMonitor
import com.pax.app.util.UserPodViewModel
import com.pax.app.util.StrainCatalog
import com.pax.peace.DeviceManager
import com.pax.peace.models.Model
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
import java.util.Date

/** The name the pod screens use. */
typealias PodVM = PodViewModel

/**
 * Every collaborator and both schedulers are constructor parameters, so the streams and actions
 * run against whatever instances are passed in here.
 */
class PodViewModel(
		application: Application,
		private val podProvider: PodProvider,
		private val prefs: PreferenceStore,
		private val analytics: AnalyticsTracker,
		private val computationScheduler: Scheduler,
		private val ioScheduler: Scheduler,
		private val workService: DeviceWorkScheduler,
		private val userUtil: UserPodViewModel,
		favoritedDao: FavoritedStrainDao,
		reviewDao: StrainReviewDao,
		private val detailsDao: StrainDetailsDao,
		private val usageDao: StrainUsageDao,
		private val connectivityManager: NetworkMonitor,
		private val deviceManager: DeviceManager
) : AndroidViewModel(application) {

	/**
	 * Builds the default dependencies from application singletons and the standard RxJava
	 * computation and io schedulers.
	 */
	constructor(application: Application) : this(
		application,
		PodProviderImpl(PodsDatabase.getInstance(application), AnalyticsTracker.getInstance(application)),
		App.get().preferences,
		AnalyticsTracker.getInstance(application),
		Schedulers.computation(),
		Schedulers.io(),
		DeviceWorkSchedulerImpl(),
		UserPodViewModel(
			AccountsDatabase.getInstance(application).userDao(),
			AnalyticsTracker.getInstance(application),
			Schedulers.io()
		),
		PodsDatabase.getInstance(application).favoritesDao(),
		PodsDatabase.getInstance(application).reviewDao(),
		PodsDatabase.getInstance(application).detailsDao(),
		PodsDatabase.getInstance(application).usageDao(),
		NetworkMonitor.getInstance(application),
		DeviceManager.getInstance(application)
	)

	private val favoritesDao: FavoritedStrainDao = favoritedDao

	/**
	 * Read from prefs on each access rather than cached, so every combined emission picks up the
	 * current stored model; INTERNAL is used when it is null.
	 */
	private val model: Model?
		get() = prefs.getUserModel()

	/**
	 * Also read on each access. The selected-pod lookup gets the serial present when the id
	 * arrives, while each built Data state reads it again.
	 */
	private val savedSerial: String?
		get() = prefs.getLastViewedSerialNumber()

	//region Stream abd Data
	//Input Data streams
	private val podIdSubject = BehaviorSubject.create<String>()
	/**
	 * Seeded with an empty MyPodsState so this source of myPodsFlowable's combineLatest has a
	 * value from the start; the other fields are overwritten on every combination.
	 */
	private val stateSubject = BehaviorSubject.createDefault(MyPodsState())


	//data Streams (memo)
	private val podDetailsFlowable: Flowable<PodDetailsState> = podIdSubject
		.toFlowable(BackpressureStrategy.LATEST)
		.distinctUntilChanged()
		.switchMap<PodDetailsState> { id ->
			Flowable.combineLatest(
				podProvider.lookupStrain(id),
				podProvider.lookupCurrentlySelectedPod(savedSerial.orEmpty()),
				podProvider.lookupCoA(id)
					.startWithItem(emptyList<CoABatchResult>()),
				{ podData, currentPodList, coaList ->
					PodDetailsState.Data(
						savedSerial.orEmpty(),
						model ?: Model.INTERNAL,
						deviceManager.connectedDevicePos2 != null,
						id,
						podData.brand.id,
						PodDetailViewModel.fromPodData(podData),
						currentPodList.resolvePodStatus(id, deviceManager),
						State.Companion.fromRegionCode(podData.geoState)?.displayName(true).orEmpty(),
						coaList.selectReview(currentPodList),
						StrainCatalog.findFlavorPair(podData.brand.id, podData.id),
						coaList.isNotEmpty()
					)
				}
			)
		}
		.distinctUntilChanged()
		.doOnError {
			// The CoA lookup starts with an empty list, so a Data state can be built before batch
			// results arrive; its last field is then false. doOnError only reports, so any lookup
			// error still ends this replayed stream.
			Bugsnag.notify(it)
			analytics.onEventReceived(ErrorEvent("podDetailsVM in PodVM $it", "flowable"))
		}
		.replay(1)

	/**
	 * Wrapping the call in flatMap on a single Unit delays reading flowable until someone subscribes.
	 */
	private val connectedFlowable =
		Flowable.just(Unit)
			.flatMap { connectivityManager.flowable }
			.doOnError {
				// Same reporting as the other streams; the connectivity error still reaches
				// myPodsFlowable, which also reports it.
				Bugsnag.notify(it)
				analytics.onEventReceived(
					ErrorEvent(
						"isConnected in PodVM $it",
						"flowable"
					)
				)
			}

	/**
	 * Cold and public: each subscriber builds its own combineLatest, which emits only once all
	 * five sources have emitted. Usage records without fullStrainResults are left out of every
	 * list. For example, three records where one lacks strain results and one of the others has
	 * hasPods give one smart pod, one other pod and two in the all list.
	 */
	val myPodsFlowable =
		Flowable.just(Unit)
			.flatMap {
				Flowable
					.combineLatest(
						stateSubject.toFlowable(BackpressureStrategy.LATEST),
						connectedFlowable,
						favoritesDao.getAll(),
						usageDao.getAll(),
						userUtil.currentUserFlow,
						{ myPodState, isConnected, favorites, scheduled, user ->
							myPodState.copy(
								hasInternetConnectivity = isConnected,
								favoritedPodsList = favorites.mapNotNull { favorite ->
									favorite.fullStrainResults?.let { results ->
										PodItem.map(
											results.strain.toPodData(results.brandResults),
											PodItem.FavoriteState.FAVORITED_TOGGLEABLE
										)
									}
								},
								userSmartPodsList = scheduled.filter { it.strainUsage.hasPods && it.fullStrainResults != null }.map { it.usage(user) },
								userOtherPodsList = scheduled.filter { !it.strainUsage.hasPods && it.fullStrainResults != null }.map { it.usage(user) },
								userAllUsagePodsList = scheduled.filter { it.fullStrainResults != null }.map { it.usage(user) }
							)
						}
					)
			}
			.doOnError {
				// An error in any of the five sources ends this subscriber's stream after it is
				// reported here.
				Bugsnag.notify(it)
				analytics.onEventReceived(
					ErrorEvent(
						"myPodsVM in PodVM $it",
						"flowable"
					)
				)
			}

	/**
	 * Built on the first read of strainDetailsFlowable and shared after that; it subscribes to the
	 * already connected pod details stream, which replays its latest state.
	 */
	private val strainDetailsLazy = lazy {
		Flowable.combineLatest(
			podDetailsFlowable,
			userUtil.currentUserFlow,
			podIdSubject
				.toFlowable(BackpressureStrategy.LATEST)
				.distinctUntilChanged()
				.switchMap { id -> detailsDao.getStrainAndBatchResults(id) },
			{ podState, user, lookupResult ->
				val fullInfo = lookupResult.firstOrNull()
				// The full details need all three: a details record, a Data state and a
				// non-anonymous user. In every other case the fallback below is used.
				if (fullInfo != null && podState is PodDetailsState.Data && !user.isAnonymous) {
					podState.buildStrainDetails(user, fullInfo)
				} else {
					// Fallback state: favorited is always false and reviewInfo stays null, but
					// usage info is still built when a record exists.
					StrainDetailsState(
						podInfo = podState,
						isAuthed = !user.isAnonymous,
						userId = user.uuid,
						favorited = false,
						usageInfo = fullInfo
							?.usageResults?.firstOrNull()
							?.let { usageResults ->
								val region = user.regionEnum ?: Region.US
								// Differs from buildStrainDetails: hasReviewed is true for any
								// non-empty review list, and strainType comes from the record's
								// strain. Fresh means first and recent use are equal and fall in
								// the same 10-second bucket of epoch milliseconds as now.
								UserStrainUsageState(
									recentUse = DateFormatter.formatRelativeDate(usageResults.recentUse, region) ?: "missing",
									firstUse = DateFormatter.formatRelativeDate(usageResults.firstUse, region)
										?: "missing",
									podCount = usageResults.podSerials.count()
										.takeIf { it > 0 } ?: 1,
									hasReviewed = fullInfo.reviewResults.isNullOrEmpty().not(),
									isFreshUsage = usageResults.recentUse == usageResults.firstUse &&
											usageResults.recentUse.time / 10000 == Date().time / 10000,
									strainType = fullInfo.strain.strainClassification
								)
							}
					)
				}
			})
			.distinctUntilChanged()
			.doOnError {
				// Reports errors from the combined details stream; the error still ends it for
				// subscribers.
				Bugsnag.notify(it)
				analytics.onEventReceived(ErrorEvent("strainDetailsVM in PodVM $it", "flowable"))
			}
	}

	private var podDetailsConnection: Disposable? = null

	/**
	 * replay(1) returns a ConnectableFlowable, which makes the cast valid. Connecting here starts
	 * the lookups as soon as an id is pushed, before the UI subscribes.
	 */
	init {
		// The pod details stream is replayed, so start it right away.
		podDetailsConnection = (podDetailsFlowable as ConnectableFlowable<PodDetailsState>).connect()
	}

	/**
	 * Disposing the connection stops the pod detail lookups; actions already dispatched keep
	 * running because their subscriptions are not kept.
	 */
	override fun onCleared() {
		podDetailsConnection?.dispose()
		super.onCleared()
	}

	/**
	 * Uses !! on fullStrainResults, so callers must pass only records with strain results; all
	 * three list filters in myPodsFlowable check this. The date falls back to the US region format
	 * when the user has no region.
	 */
	private fun StrainUsageDetailsRecord.usage(user: UserRecord): PodItem =
		PodItem.map(
			fullStrainResults!!.strain.toPodData(fullStrainResults.brandResults),
			favoriteStatus(favoriteResults),
			reviewResults?.starRating,
			DateFormatter.formatRelativeDate(strainUsage.recentUse, user.regionEnum ?: Region.US),
			strainUsage.isLow,
			strainUsage.podSerials
		)

	//Actions & Strain Details State

	val strainDetailsFlowable: Flowable<StrainDetailsState>
		get() = strainDetailsLazy.value

	fun handleAction(action: Action) = dispatch(action)

	/**
	 * Fire-and-forget: the Disposable is dropped, and with no error consumer a throw from
	 * processAction goes to RxJava's global error handler.
	 */
	fun dispatch(action: Action) {
		Completable.fromAction { processAction(action) }
			.subscribeOn(computationScheduler)
			.subscribe()
	}

	private fun processAction(action: Action) {
		val context = getApplication<Application>()
		when (action) {
			is Action.LookupStrain -> {
				// Sync is scheduled on every lookup, but distinctUntilChanged means pushing the
				// same id again does not restart the detail lookups.
				workService.scheduleDeviceSync(context, action.strainId)
				podIdSubject.onNext(action.strainId)
			}
			is Action.SetCurrentPod -> {
				// A pod serial marks the selection as manual for the provider.
				val isPodManual = action.podSerial != null
				Timber.d(
					"Manual ID of [${action.strainId}] for device [${action.deviceSerialNumber}]"
				)
				// Logged before the provider write, so the event is sent even when that write
				// throws.
				analytics.onEventReceived(
					AnalyticEvent.manualPodId(
						action.strainId,
						action.brandId,
						action.wasScanned
					)
				)


				podProvider.setCurrentPod(
					action.strainId,
					action.podSerial,
					action.brandId,
					action.deviceSerialNumber,
					isPodManual
				)

				// Sync and usage history follow the provider write, in that order.
				workService.scheduleDeviceSync(context, action.strainId)
				//Record History
				recordManualPodId(action.strainId, action.podSerial, action.wasScanned)
			}
			is Action.AddUsageUponBeginReview -> {
				// Same sync and history steps as SetCurrentPod, without changing the current pod
				// or logging the manual-id event.
				Timber.d("Add usage with initial review of [${action.strainId}]")
				//Polling Data Update
				workService.scheduleDeviceSync(context, action.strainId)
				//Record History
				recordManualPodId(action.strainId, action.podSerial, action.wasScanned)
			}
			is Action.ClearPod -> {
				podProvider.setPodSelection(true, action.deviceSerialNumber)
			}
			is Action.UpdatePodFavoriting -> {
				// Each toggle sends two analytics events: the favorite or unfavorite event, then
				// favoriteUsage with the source and time.
				if (action.isFavorited) {
					favoritesDao.insert(
						FavoritedStrainRecord(
							action.strainId,
							lastSynced = null,
							lastUpdated = Date()
						)
					)
					// Favoriting inserts a record with lastSynced null, marking it as not yet
					// synced.
					workService.unregisterDevice(context, action.strainId)
					analytics.onEventReceived(FavoriteEvent(strainId = action.strainId))
				} else {
					favoritesDao.deleteById(action.strainId)
					workService.cancelHeartbeat(context, action.strainId)
					analytics.onEventReceived(UnFavoriteEvent(strainId = action.strainId))
				}
				analytics.onEventReceived(
					AnalyticEvent.favoriteUsage(
						action.strainId,
						action.brandId,
						action.isFavorited,
						action.source,
						Date()
					)
				)
			}
			is Action.HandleQRCodeScan -> {
				// Records a scanned usage only when the strain has none yet.
				addInitialUsage(action.strainId)
			}
			is Action.ClearUsage -> {
				// Deletes the usage record, then pauses the strain's pod work.
				usageDao.deleteById(action.strainId)
				workService.pausePodWork(context, action.strainId)
			}
		}.exhaustive


	}

	/**
	 * Records a first, scanned usage for the strain when none exists yet.
	 */
	private fun addInitialUsage(strainId: String) {
		// Reads the current result once on the io scheduler; any result at all stops the insert.
		usageDao
			.getByKind(strainId)
			.subscribeOn(ioScheduler)
			.take(1)
			.subscribe { results ->
				if (results.firstOrNull() != null) return@subscribe
				recordManualPodId(strainId, null, true)
			}
	}

	/**
	 * The result of subscribe is dropped on purpose; doOnError reports failures, but the
	 * subscriber has no error handler.
	 */
	@SuppressLint("CheckResult")
	private fun recordManualPodId(strainId: String, podSerial: String?, wasScanned: Boolean) {
		usageDao
			.getByOwner(strainId)
			.subscribeOn(ioScheduler)
			.take(1)
			.doOnError {
				Bugsnag.notify(it)
				analytics.onEventReceived(
					ErrorEvent(
						"recordManualPodId in PodVM $it",
						"flowable"
					)
				)
			}
			.subscribe { usage ->
				val date = Date()
				when {
					// No record yet: creates one whose first and recent use are both now, with a
					// serial list of zero or one entries.
					usage.isEmpty() -> usageDao.insert(
						StrainUsageRecord(
							strainId = strainId,
							podSerials = podSerial?.let { listOf(it) } ?: listOf(),
							firstUse = date,
							recentUse = date,
							isLow = false,
							wasScanned = wasScanned,
							lastSynced = null,
							lastUpdated = date
						)
					)
					// One record: merges the serial through a set, so existing ["A"] plus "A"
					// stays ["A"] and plus "B" gives ["A","B"]. It then sets both use dates to
					// now. More than one record throws, so schedulePodUpdate below is not reached.
					usage.count() == 1 -> {
						podSerial?.let { serial ->
							val current = usage.first()
							val pods = current.podSerials.toMutableSet().apply {
								add(serial)
							}
							usageDao.insert(current.copy(podSerials = pods.toList()))
						}
						usageDao.updateRange(strainId, date, date)
					}
					else -> throw IllegalStateException(
						"Why is this possible?How more than 1 usage?? $usage"
					)
				}
				//update pods db
				workService.schedulePodUpdate(getApplication<Application>(), strainId, podSerial)
			}

	}

	/**
	 * One of the results of running our data prep pipeline to convert db records for strain info
	 * and any supporting info into memory records for use in the UI/UX
	 */
	data class StrainDetailsState(
		val podInfo: PodDetailsState,
		val favorited: Boolean,
		val isAuthed: Boolean,
		val userId: String,
		val usageInfo: UserStrainUsageState? = null,
		val reviewInfo: UserStrainReviewState? = null
	)

	/**
	 * Date strings are "missing" when the formatter returns null. podCount is never below 1, so a
	 * record with no serials counts as one pod.
	 */
	data class UserStrainUsageState(
		val recentUse: String,
		val firstUse: String,
		val podCount: Int,
		val hasReviewed: Boolean,
		val isFreshUsage: Boolean,
		val strainType: StrainClassification
	)

	/**
	 * Only non-empty reviews count: the first one fills reviewInfo and makes hasReviewed true.
	 * favorited is true when any favorite record exists, and strainType comes from the pod
	 * details.
	 */
	private fun PodDetailsState.Data.buildStrainDetails(user: UserRecord, lookupResult: StrainAndBatchResults): StrainDetailsState =
		StrainDetailsState(
			podInfo = this,
			favorited = lookupResult.favoritedResults.isNotEmpty(),
			isAuthed = !user.isAnonymous,
			userId = user.uuid,
			usageInfo = lookupResult.usageResults.firstOrNull()
				?.let { usageResults ->
					val region = user.regionEnum ?: Region.US
					UserStrainUsageState(
						recentUse = DateFormatter.formatRelativeDate(usageResults.recentUse, region) ?: "missing",
						firstUse = DateFormatter.formatRelativeDate(usageResults.firstUse, region)
							?: "missing",
						podCount = usageResults.podSerials.count()
							.takeIf { it > 0 } ?: 1,
						hasReviewed = lookupResult.reviewResults.firstOrNull { it.isEmpty.not() }
								.takeUnless { it == null } != null,
						isFreshUsage = usageResults.recentUse == usageResults.firstUse &&
								usageResults.recentUse.time / 10000 == Date().time / 10000,
						strainType = this.podDetails.strainClassification
					)
				},
			reviewInfo = lookupResult.reviewResults
				.firstOrNull { it.isEmpty.not() }
				?.let { UserStrainReviewState(it.starRating, it.strainEffects, it.notes, it.lastUpdated) }
		)

	/**
	 * Copied from the first non-empty review record.
	 */
	data class UserStrainReviewState(
		val rating: Int,
		val effects: List<StrainEffect>,
		val notes: String?,
		val date: Date?
	)

	/**
	 * Every field is replaced when myPodsFlowable combines its sources; the defaults only shape
	 * the seed value.
	 */
	data class MyPodsState(
		val hasInternetConnectivity: Boolean = false,
		//displaying the pods list on the landing for quick data fill.
		val favoritedPodsList: List<PodItem> = listOf(),
		val userSmartPodsList: List<PodItem> = listOf(),
		val userOtherPodsList: List<PodItem> = listOf(),
		val userAllUsagePodsList: List<PodItem> = listOf(),
	)
	//endregion

	//region Action Data
	sealed class Action {
		// Sets the strain whose details are shown and schedules a sync for it.
		data class LookupStrain(val strainId: String) : Action()
		data class UpdatePodFavoriting(
			val strainId: String,
			val isFavorited: Boolean,
			val brandId: String,
			val source: String
		) : Action()

		// A non-null podSerial marks the selection as manual and is added to the usage record's
		// serials.
		data class SetCurrentPod(
			val strainId: String,
			val deviceSerialNumber: String,
			val brandId: String,
			val podSerial: String?,
			val wasScanned: Boolean
		) : Action()

		data class AddUsageUponBeginReview(
			val strainId: String,
			val podSerial: String?,
			val wasScanned: Boolean
		) : Action()

		// Clears the pod selection for that device through the provider.
		data class ClearPod(val deviceSerialNumber: String) : Action()
		data class HandleQRCodeScan(val strainId: String) : Action()
		data class ClearUsage(val strainId: String) : Action()
	}
	//endregion

	//region Utilities
	private fun favoriteStatus(favorite: FavoritedStrainRecord?): PodItem.FavoriteState =
		if (favorite == null) PodItem.FavoriteState.NOT_FAVORITED else PodItem.FavoriteState.FAVORITED

	/**
	 * Decides which pod action applies to the strain, based on the pod currently selected
	 * on the device and whether a device is connected.
	 */
	private fun List<PodDetailsRecord>.resolvePodStatus(strainId: String, deviceManager: DeviceManager): LogoButtonAction {
		// Only the first record flagged as current is checked; with none, every comparison below
		// treats the pod as absent.
		val current = firstOrNull { it.isCurrentPod }
		val isSameStrain = current?.strainId == strainId
		// Compares the current strain id's UTF-8 bytes with ReservedPod.strainIdBytes; false when
		// there is no current pod.
		val isReservedStrain = current?.strainId
			?.toByteArray(Charsets.UTF_8)
			?.contentEquals(ReservedPod.strainIdBytes)
			?: false
		// A serial counts only when it is non-empty and the pod was scanned.
		val hasPodSerial = !current?.podSerialNumber.isNullOrEmpty() && current?.wasScanned == true
		// Checked top to bottom. Same strain, scanned serial, connected device gives
		// AUTO_SELECTED. Same strain, scanned serial, no connected device falls through to ADD.
		// With no current pod at all, the result is ADD.
		return when {
			isSameStrain && hasPodSerial && deviceManager.connectedDevicePos2 != null -> LogoButtonAction.AUTO_SELECTED
			!isSameStrain && hasPodSerial && !isReservedStrain && deviceManager.connectedDevicePos2 != null -> LogoButtonAction.NONE
			isSameStrain && !hasPodSerial -> LogoButtonAction.REMOVE
			!isSameStrain && !hasPodSerial && current != null -> LogoButtonAction.SWAP
			else -> LogoButtonAction.ADD
		}
	}

	/**
	 * Picks the batch result matching the current pod (true), or else the latest batch
	 * result with data (false).
	 */
	private fun List<CoABatchResult>.selectReview(currentPodList: List<PodDetailsRecord>): Pair<Boolean, CoABatchResult>? {
		// An empty list yields null, so no review is shown.
		if (isEmpty()) return null
		// Uses the batch id of the first record in currentPodList and looks only at results that
		// have test results.
		val matched = currentPodList.firstOrNull()?.coaBatchId?.let { batchId ->
			filter { it.testResults.isNotEmpty() }.firstOrNull { it.batchId == batchId }
		}
		return if (matched != null) {
			Pair(true, matched)
		} else {
			// With no match, the result with test results and the newest testDate wins, flagged
			// false; results with no test results give null.
			filter { it.testResults.isNotEmpty() }
				.maxByOrNull { it.testDate }
				?.let { Pair(false, it) }
		}
	}
	//endregion

}
