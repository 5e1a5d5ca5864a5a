/*
 * Backs the search screens with RxJava streams. A user action enters through dispatch, which runs
 * processAction on a computation thread. processAction pushes new values into two
 * BehaviorSubjects: one holds the screen mode (SearchState) and one holds the active filters
 * (FilterSettings). The public Flowables combine those subjects with connectivity and the replayed
 * active user record. From these they build paging sources, carousels, brand lists and location
 * info, calling PaxApiService with the user's bearer token. Location changes go to the server, and
 * the returned location is handed to the user DAO. The shared streams (user, suggestions,
 * availableBrands) connect once when first read and are disposed in onCleared.
 */
package com.pax.app.activity.vms

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.bugsnag.android.Client
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticEvent.Factory.Search
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.ApiClient
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.BrandResponse
import com.pax.app.data.api.dto.LocationOverrideUpdateRequest
import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainDetailsDao
import com.pax.app.data.database.entity.FullStrainInfo
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.data.model.BrandData
import com.pax.app.data.model.Region
import com.pax.app.data.model.State
import com.pax.app.data.model.StrainClassification
import com.pax.app.data.model.StrainEffect
import com.pax.app.extensions.link
import com.pax.app.fragments.pods.ProductNavigationFragment
import com.pax.app.search.FilterChipBuilder.FilterChip
import com.pax.app.search.SearchPagingSource
import com.pax.app.devicelog2.SyncMapper
import com.pax.app.util.BugsnagHolder
import com.pax.app.util.NetworkMonitor
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Function4
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.net.UnknownHostException
import retrofit2.HttpException
import timber.log.Timber

class SearchVM : AndroidViewModel {

    /**
     * Counts pod clicks since the current search pager was built. It is guarded by the instance
     * lock because dispatch runs processAction on computation threads.
     */
    private var requestCounter = 0

    /**
     * Pre-increments, so the first click after a reset gets 1 and the second gets 2.
     */
    private fun nextRequestPosition(): Int = synchronized(this) { ++requestCounter }

    /**
     * Called each time searchPager builds a new pager, so click positions restart with every new
     * search.
     */
    private fun resetRequestCounter() = synchronized(this) { requestCounter = 0 }

    /**
     * Assigned in the second constructor. The first constructor forwards instances built from the
     * application to it.
     */
    private lateinit var apiService: PaxApiService
    private lateinit var analytics: AnalyticsTracker
    private lateinit var userDao: UserRecordDao
    private lateinit var strainDetailsDao: StrainDetailsDao

    private lateinit var connectivityManager: NetworkMonitor

    private lateinit var bugsnagClient: Client

    private lateinit var ioScheduler: Scheduler
    /**
     * Holds the connections of the replayed streams (user, suggestions, availableBrands).
     * Disposing it in onCleared ends their upstream subscriptions.
     */
    private val connections = CompositeDisposable()

    /**
     * Current screen mode. It starts on Landing with an empty display location, which searchState
     * replaces with the user's location before any subscriber sees it.
     */
    private val searchStateSubject: BehaviorSubject<SearchState> =
        BehaviorSubject.createDefault(SearchState.Landing("", true))
    /**
     * Holds a value from construction on, which the value!! reads and filterSettings rely on.
     */
    private val filterSubject: BehaviorSubject<FilterSettings> = BehaviorSubject.createDefault(FilterSettings())

    /**
     * Builds every collaborator from the application and delegates to the injectable constructor
     * below.
     */
    constructor(application: Application) : this(
        application,
        ApiClient.createService(PaxApiService::class.java),
        AnalyticsTracker.getInstance(application),
        AccountsDatabase.getInstance(application).userDao(),
        PodsDatabase.getInstance(application).detailsDao(),
        NetworkMonitor.getInstance(application),
        BugsnagHolder.getClient(application),
        Schedulers.io(),
        SyncMapper(application)
    )

    /**
     * Lets callers pass their own service, DAOs, network monitor and scheduler. ioScheduler is
     * where the location and brand network calls subscribe.
     */
    constructor(
        application: Application,
        apiService: PaxApiService,
        analytics: AnalyticsTracker,
        userDao: UserRecordDao,
        strainDetailsDao: StrainDetailsDao,
        connectivityManager: NetworkMonitor,
        bugsnagClient: Client,
        ioScheduler: Scheduler,
        conversionService: SyncMapper
    ) : super(application) {
        this.apiService = apiService
        this.analytics = analytics
        this.userDao = userDao
        this.strainDetailsDao = strainDetailsDao
        this.connectivityManager = connectivityManager
        this.bugsnagClient = bugsnagClient
        this.ioScheduler = ioScheduler
    }

    companion object {
        /**
         * Placeholder pod shown while a list is loading. Consumers tell it apart by its LOADING
         * state, not by its fields.
         */
        private val loadingPlaceholder = Result.Pod(
            "-666",
            "",
            "",
            StrainClassification.CBD,
            null,
            null,
            null,
            "",
            Potency.MILD,
            false,
            Result.Pod.LoadState.LOADING
        )
        /**
         * Six slots, matching the six items requested for recent strains, recommended pods and
         * carousels.
         */
        private val loadingPods = List(6) {
            loadingPlaceholder
        }
        /**
         * Same shape as the loading placeholder but in the ERROR state. It is used when offline or
         * when a request fails.
         */
        private val errorPlaceholder = Result.Pod(
            "-1212",
            "",
            "",
            StrainClassification.CBD,
            null,
            null,
            null,
            "",
            Potency.MILD,
            false,
            Result.Pod.LoadState.ERROR
        )
        private val errorPods = List(6) {
            errorPlaceholder
        }

        /**
         * Returns the same shared list on every call, and that list holds one repeated instance.
         */
        fun loading(): List<Result.Pod> {
            return loadingPods
        }

        fun error(): List<Result.Pod> {
            return errorPods
        }
    }

    /**
     * Fallback display text used when the user has no searchDisplayLocation. searchState also
     * compares against it to decide isDefaultLocation.
     */
    private fun getDefaultRegion(): String {
        return getApplication<Application>().getString(R.string.search_header_default_regions)
    }

    /**
     * Lazily shared by every stream below. The combined streams emit nothing until this has
     * emitted at least once.
     */
    val connectedState: Flowable<Boolean> by lazy { connectivityManager.flowable }

    /** The current user's Authorization header; user replays its latest record. */
    private fun bearerToken() = user.blockingFirst().bearerToken

    /**
     * Active user record, shared by all streams. Empty lists from the DAO are dropped,
     * ActiveUserSelector picks one record, and the latest record is replayed to late subscribers.
     * connect() runs on first access, so the DAO query starts as soon as any stream touches user.
     */
    private val user: Flowable<UserRecord> by lazy {
        userDao.getAll()
            .filter { it.isNotEmpty() }
            .map(ActiveUserSelector)
            .replay(1)
            .also { connections.add(it.connect()) }
    }

    /**
     * The region falls back from searchRegion to regionEnum to US, and the display text falls back
     * to the default-region string. distinctUntilChanged drops record updates that leave all four
     * fields equal.
     */
    val locationInfo: Flowable<LocationInformation> by lazy {
        user.map { record ->
            LocationInformation(
                record.searchRegion ?: record.regionEnum ?: Region.US,
                record.searchDisplayLocation ?: getDefaultRegion(),
                record.locationIsOverridden,
                record.locationQuery
            )
        }.distinctUntilChanged()
    }

    /**
     * A PublishSubject, so a selection dispatched while nothing subscribes to podSelectionFlowable
     * is lost. LATEST keeps only the newest selection if the subscriber lags.
     */
    private val podSelectionSubject = PublishSubject.create<ProductNavigationFragment.Product.Strain>()
    val podSelectionFlowable = podSelectionSubject.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Progress and error of location calls. It has no initial value, so a new subscriber sees
     * nothing until the next location request starts.
     */
    private val locationNetworkingStateSubject = PublishSubject.create<LocationNetworkingState>()
    private val locationNetworkingStateFlowable =
        locationNetworkingStateSubject.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Emits only once connectivity, the user's location and the state subject have each emitted,
     * and re-emits when any of them changes. Landing and ActiveSearch take their displayLocation
     * and isDefaultLocation from the user record here. That is why processAction pushes them with
     * an empty location.
     */
    val searchState: Flowable<SearchState> by lazy {
        Flowable.combineLatest(
            connectedState,
            user.map { record -> Pair(record.searchDisplayLocation ?: getDefaultRegion(), record.regionEnum) }
                .distinctUntilChanged(),
            searchStateSubject.toFlowable(BackpressureStrategy.LATEST),
            Function3 { isConnected: Boolean, location: Pair<String, Region?>, state: SearchState ->
                val displayLocation = location.first
                // A missing regionEnum is treated as US, the same fallback locationInfo uses.
                val region = location.second ?: Region.US
                val isDefaultLocation = displayLocation == getDefaultRegion()
                // Example: an ActiveSearch with viewingAllForRegion set shows the region's display
                // name and reports a default location, even if the user stored a specific place.
                val updated = when (state) {
                    is SearchState.ActiveSearch -> if (state.viewingAllForRegion) {
                        state.copy(displayLocation = region.toDisplayName(), isDefaultLocation = true)
                    } else {
                        state.copy(displayLocation = displayLocation, isDefaultLocation = isDefaultLocation)
                    }
                    is SearchState.Landing -> state.copy(
                        displayLocation = displayLocation,
                        isDefaultLocation = isDefaultLocation
                    )
                    else -> state
                }
                // Sets the flag on the state object itself and passes it on. FilterState and
                // LocationState are singletons, so for them the flag is written on the shared
                // object.
                updated.markOnline(isConnected)
            }
        )
    }

    /**
     * Only the override flag, deduplicated so subscribers see changes rather than every record
     * update.
     */
    val locationOverridden: Flowable<Boolean> by lazy {
        user.map { it.locationIsOverridden }.distinctUntilChanged()
    }

    /**
     * Up to six recently viewed strains from the local DAO. Each DAO emission logs a search
     * analytics event tagged with the UNKNOWN classification, NoResults when the list is empty and
     * Results with the strain ids otherwise. The loading placeholders come first, so the list
     * shows loading until the first read.
     */
    val recentPods: Flowable<List<Result.Pod>> by lazy {
        strainDetailsDao.getRecentStrains(6).map { strains ->
            if (strains.isEmpty()) {
                analytics.track(
                    AnalyticEvent.search(
                        Search.NoResults(FilterSettings(strainTypes = listOf(StrainClassification.UNKNOWN)))
                    )
                )
            } else {
                val settings = FilterSettings(strainTypes = listOf(StrainClassification.UNKNOWN))
                analytics.track(AnalyticEvent.search(Search.Results(settings, strains.map { it.strain.id })))
            }
            strains.map { toPod(it) }
        }.startWithItem(loading())
    }

    /**
     * Suggested searches, refetched only when the bearer token changes. A failed request and a
     * failed token stream both become an empty list. The result is replayed and connected at once,
     * like user.
     */
    private val suggestions: Flowable<List<String>> by lazy {
        user.map { it.bearerToken }
            .distinctUntilChanged()
            .flatMap { token ->
                bugsnagClient.leaveBreadcrumb("[SearchVM] suggestedSearches")
                apiService.getSuggestedSearches(token)
                    .map(ArrayToList)
                    .toFlowable()
                    .onErrorReturnItem(emptyList())
            }
            .onErrorReturnItem(emptyList())
            .replay(1)
            .also { connections.add(it.connect()) }
    }

    /**
     * Each distinct combination of connectivity, user, filter and suggestions becomes a new Pager.
     * The filter is deduplicated before combining, so pushing an equal filter does not rebuild the
     * pager.
     */
    val searchPager: Flowable<Pager<String, Result>> by lazy {
        Flowable.combineLatest(
            connectedState,
            user,
            filterSubject.toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged(),
            suggestions,
            CombineSearchState
        ).distinctUntilChanged()
            .map { (_, searchFilter, context) ->
                resetRequestCounter()
                // The second and third parts of the combined value become the filter and context
                // of a fresh SearchPagingSource.
                val source = SearchPagingSource(apiService, userDao, context, searchFilter, analytics, bugsnagClient)
                // Pager asks for a new instance after a refresh or an invalidation; the first call gets the source built here.
                val pager = Pager(PagingConfig(pageSize = 30), null, ProvideStateFlow(source) { SearchPagingSource(apiService, userDao, context, searchFilter, analytics, bugsnagClient) })
                // Pager and source travel together so that scan can invalidate the source when the
                // next search arrives.
                Pair(pager, source)
            }
            // a new search replaces the previous paging source
            .scan { previous, next ->
                previous.second.invalidate()
                // scan without a seed passes the first pair through untouched, so the first source
                // is never invalidated here. From the second search on, the previous source is
                // invalidated before the new pair goes downstream.
                next
            }
            .map { it.first }
    }

    /**
     * One carousel stream per entry of StrainClassification.validStrains(), built once on first
     * access. Each stream calls the API on its own.
     */
    val carouselFlowables: Map<StrainClassification, Flowable<Pair<List<Result.Pod>, String?>>> by lazy {
        StrainClassification.validStrains().map { type ->
            type to buildCarouselFlowable(type)
        }.toMap()
    }

    /**
     * Brands for the user's state. Each time connectivity turns true, the user's token and ISO
     * code are read. All brand pages are then fetched with that token and paired with every filter
     * emission, so a change of overrideRegion re-runs the selection below.
     */
    val availableBrands: Flowable<List<BrandData>> by lazy {
        connectedState.filter { it }
            .flatMap {
                user.map { record -> Pair(record.bearerToken, record.locationIsoName.orEmpty()) }.distinctUntilChanged()
            }
            .flatMap { (token, isoCode) ->
                bugsnagClient.leaveBreadcrumb("[SearchVM] availableBrands")
                // The lambda given to link returns the request for the next page while a response
                // has a next value, and null after the last page. The pages' results are then
                // flattened into one list of BrandData.
                Flowable.combineLatest(
                    apiService.fetchBrands(token).link { paginatedResponse: PaginatedResponse<BrandResponse> ->
                        val nextPage = paginatedResponse.next
                        if (nextPage != null) apiService.fetchAdditionalBrandPage(token, nextPage) else null
                    }
                        .flatMapIterable { it.results.orEmpty() }
                        .toList()
                        .map { brands -> brands.map { it.toBrandData(emptyList()) } }
                        .toFlowable(),
                    filterSubject.toFlowable(BackpressureStrategy.LATEST),
                    BiFunction { brands: List<BrandData>, filter: FilterSettings ->
                        Triple(isoCode, brands, filter.overrideRegion)
                    }
                )
            }
            .flatMap { (isoCode, brands, overrideRegion) ->
                val state = State.fromIsoValue(isoCode)
                // Example: for a known state with overrideRegion false, the token-scoped brands
                // are filtered to those listing that state. With overrideRegion true, the full
                // list from allBrands is filtered instead. An ISO code that maps to no State
                // returns the token-scoped list unfiltered.
                when {
                    state == null -> Flowable.just(brands)
                    overrideRegion -> allBrands.map { all -> all.filter { it.states.contains(state) } }
                    else -> Flowable.just(brands.filter { it.states.contains(state) })
                }
            }
            .subscribeOn(ioScheduler)
            .doOnError { throwable ->
                Timber.e("Error collecting brand info $throwable")
                // Reports the failure before onErrorReturnItem turns it into an empty list, so
                // subscribers never receive the error itself.
                bugsnagClient.notify(throwable)
            }
            .onErrorReturnItem(emptyList())
            .replay(1)
            .also { connections.add(it.connect()) }
    }

    /**
     * Full brand list, fetched with an empty string passed where the user's token goes elsewhere.
     * It is not replayed, so each subscriber runs its own fetch, including every override-region
     * pass of availableBrands.
     */
    val allBrands: Flowable<List<BrandData>> by lazy {
        connectedState.filter { it }
            .flatMap {
                bugsnagClient.leaveBreadcrumb("[SearchVM] allBrands")
                apiService.fetchBrands("").link { paginatedResponse: PaginatedResponse<BrandResponse> ->
                    val nextPage = paginatedResponse.next
                    if (nextPage != null) apiService.fetchAdditionalBrandPage("", nextPage) else null
                }
                    .flatMapIterable { it.results.orEmpty() }
                    .toList()
                    .map { brands -> brands.map { it.toBrandData(emptyList()) } }
                    .toFlowable()
            }
            .subscribeOn(ioScheduler)
            .doOnError { throwable ->
                Timber.e("Error collecting brand info $throwable")
                bugsnagClient.notify(throwable)
            }
            .onErrorReturnItem(emptyList())
    }

    /**
     * Everything the UI can ask for. dispatch hands each action to processAction on a background
     * thread.
     */
    sealed class Action {
        object Cancel : Action()

        object Reset : Action()

        object Focus : Action()

        object UseCurrentLocation : Action()

        object Dismiss : Action()

        object Edit : Action()

        object Refresh : Action()

        object Search : Action()

        object ViewAllForRegion : Action()

        object ResetLocation : Action()

        /**
         * processAction keeps the current overrideRegion and ignores the one inside filter.
         */
        data class ApplyFilter(val filter: FilterSettings) : Action()
        data class ClearChip(val chip: FilterChip) : Action()
        data class UpdateQuery(val newQuery: String) : Action()
        /**
         * clickOffset, locationIso and isSuggested are only forwarded to analytics.
         */
        data class UseSuggestion(
            val newQuery: String,
            val isSuggested: Boolean,
            val locationIso: String?,
            val clickOffset: Int
        ) : Action()

        /**
         * When both are set only zipCode is used, and when both are null nothing happens.
         */
        data class UpdateLocation(val zipCode: String?, val query: String?) : Action()

        /**
         * position is zero-based; the analytics event receives position + 1.
         */
        data class PodSelection(val pod: Result.Pod, val position: Int) :
            Action()

        /**
         * A type of UNKNOWN marks the click as recently viewed in analytics.
         */
        data class CarouselPodSelection(
            val type: StrainClassification,
            val pod: Result.Pod,
            val position: Int
        ) : Action()

        data class CarouselViewAll(val type: StrainClassification) : Action()
        /**
         * A null stateName becomes an empty string in both the filter and the state.
         */
        data class ViewAllPodsInState(val stateName: String?) : Action()

        data class PopularPodsSelection(
            val pod: Result.Pod,
            val position: Int
        ) : Action()

        data class RecommendedPodsSelection(
            val pod: Result.Pod,
            val position: Int
        ) : Action()
    }

    /**
     * isOnline is declared in this base class rather than in the subtypes' constructors, so
     * data-class equals and copy of the subtypes do not compare it. Landing's copy seeds the new
     * flag from its stored online value.
     */
    sealed class SearchState(online: Boolean, val id: String) {
        var isOnline: Boolean = online
            private set

        /**
         * Mutates and returns the same instance rather than a copy.
         */
        fun markOnline(online: Boolean): SearchState {
            isOnline = online
            return this
        }

        data class Landing(
            val displayLocation: String,
            val isDefaultLocation: Boolean,
            private val online: Boolean = true
        ) : SearchState(online, "a") {
            /**
             * Carries the location fields over; the resulting state has viewingAllForRegion false.
             */
            fun toActiveSearch(): ActiveSearch = ActiveSearch(displayLocation, isDefaultLocation)
        }

        /**
         * viewingAllForRegion makes searchState show the region name instead of the user's
         * location.
         */
        data class ActiveSearch(
            val displayLocation: String,
            val isDefaultLocation: Boolean,
            val viewingAllForRegion: Boolean = false
        ) : SearchState(true, "b")

        object FilterState : SearchState(true, "filter")

        object LocationState : SearchState(true, "location")
    }

    data class LocationInformation(
        val region: Region,
        val currentLocation: String,
        val isOverridden: Boolean,
        val query: String?
    )

    /**
     * The defaults describe idle with no error. LocationNetworkingState(true, NONE) marks a
     * request in flight.
     */
    data class LocationNetworkingState(
        val isTalkingToServer: Boolean = false,
        val error: ErrorType = ErrorType.NONE
    )

    /**
     * displayMsgResId is null only for NONE.
     */
    enum class ErrorType(
        val displayMsgResId: Int?
    ) {
        INVALID_ZIP(R.string.invalid_zip_error),
        NO_GEOCODING_RESULT(R.string.location_not_found_error),
        OFFLINE(R.string.offline_error),
        ERROR(R.string.misc_server_error),
        NONE(null)
    }

    /**
     * searchBarText holds a fixed label for each non-pod row; pods pass their strainId.
     */
    sealed class Result(val searchBarText: String) {
        data class SearchBar(
            val settings: FilterSettings
        ) : Result("search bar")

        data class Suggestions(
            val isRecent: Boolean,
            val locationIso: String?,
            val suggestions: List<String>
        ) : Result("suggestions")

        object NoResults : Result("no results")

        object Offline : Result("offline")

        /**
         * The data that represents a pod
         */
        data class Pod(
            val strainId: String,
            val strainName: String,
            val brandName: String,
            val type: StrainClassification,
            val logo: String?,
            val ratingAvg: Double?,
            val ratingCount: Int?,
            val brandId: String,
            val potency: Potency,
            val isFavorited: Boolean,
            val state: LoadState = LoadState.VALID
        ) : Result(strainId) {
            /**
             * Read-only alias of state.
             */
            val loadState: LoadState get() = state

            // only shown once enough ratings exist
            fun getRating(): Pair<Int, Double>? {
                // Example: 6 ratings with an average of 4.2 gives (6, 4.2), while 5 ratings, or no
                // average, gives null.
                return if (ratingCount != null && ratingCount > 5 && ratingAvg != null) {
                    Pair(ratingCount, ratingAvg)
                } else {
                    null
                }
            }

            /**
             * VALID is the default. The placeholders carry LOADING or ERROR, and processAction
             * ignores clicks on them.
             */
            enum class LoadState {

                VALID,

                LOADING,

                ERROR
            }
        }

        companion object {
            /**
             * A missing isFavorited counts as not favorited, a missing potency as MILD. hideLogo
             * drops the brand logo URL.
             */
            fun fromResponse(response: PodResponse, hideLogo: Boolean = false): Pod {
                val logo = if (!hideLogo) response.brand.logo?.url else null
                // Null id, names and brand id become empty strings, and a missing classification
                // becomes UNKNOWN. The result is always VALID.
                return Pod(
                    response.id.orEmpty(),
                    response.name.orEmpty(),
                    response.brand.name.orEmpty(),
                    response.strainClassification ?: StrainClassification.UNKNOWN,
                    logo,
                    response.averageRating,
                    response.numRatings,
                    response.brand.id.orEmpty(),
                    response.potency ?: Potency.MILD,
                    response.isFavorited ?: false,
                    Pod.LoadState.VALID
                )
            }
        }
    }

    /**
     * Runs on a computation thread via dispatch. Most branches write the filter subject, the state
     * subject or both, and the order decides what combined subscribers see in between; for
     * example, ApplyFilter pushes the state before the filter. Any thrown exception ends up in
     * dispatch's error handler.
     */
    private fun processAction(action: Action) {
        when (action) {
            Action.Cancel -> {
                // Back to default filters and the landing screen.
                filterSubject.onNext(FilterSettings())
                searchStateSubject.onNext(SearchState.Landing("", true))
            }
            is Action.ApplyFilter -> {
                // Read before the new filter replaces it, so the region override survives applying
                // filters.
                val overrideRegion = filterSettings.overrideRegion
                searchStateSubject.onNext(SearchState.ActiveSearch("", true, overrideRegion))
                filterSubject.onNext(action.filter.copy(overrideRegion = overrideRegion))
            }
            Action.Edit -> {
                val query = filterSettings.query
                val overrideRegion = filterSettings.overrideRegion

                // Keeps only query and overrideRegion; brand, strain types, potencies, effects and
                // stateName are dropped.
                FilterSettings(query = query, isTyping = false, overrideRegion = overrideRegion).also {
                    filterSubject.onNext(it)
                    searchStateSubject.onNext(SearchState.ActiveSearch("", true, it.overrideRegion))
                }
                Unit
            }
            is Action.UpdateLocation -> {
                // The zip is checked first, so when both are present only the zip is sent.
                when {
                    action.zipCode != null -> {
                        updateLocation(action.zipCode, null)
                    }
                    action.query != null -> {
                        updateLocation(null, action.query)
                    }
                    else -> Unit
                }
            }
            Action.ResetLocation -> resetLocation()
            // Pushes a fresh ActiveSearch even if nothing changed. A BehaviorSubject does not skip
            // equal values, so searchState re-emits.
            Action.Refresh -> {
                searchStateSubject.onNext(SearchState.ActiveSearch("", true, filterSettings.overrideRegion))
            }
            Action.Search -> searchStateSubject.onNext(SearchState.Landing("", true))
            Action.Dismiss -> searchStateSubject.onNext(SearchState.Landing("", true))
            // Focus switches to the filter screen and leaves the filter itself as it is.
            Action.Focus -> searchStateSubject.onNext(SearchState.FilterState)
            Action.UseCurrentLocation -> {
                searchStateSubject.onNext(SearchState.LocationState)
            }
            // Unlike Refresh, viewingAllForRegion is false here whatever the filter says.
            Action.Reset -> searchStateSubject.onNext(SearchState.ActiveSearch("", true))
            is Action.UpdateQuery -> filterSubject.onNext(
                filterSubject.value!!.copy(
                    query = action.newQuery,
                    isTyping = true
                )
            )
            is Action.UseSuggestion -> {
                // Replaces the whole filter with just the query, dropping overrideRegion and every
                // other field. The screen state is left unchanged.
                FilterSettings(query = action.newQuery).also { filter ->
                    filterSubject.onNext(filter)

                    analytics.track(
                        AnalyticEvent.search(
                            Search.Suggestion(
                                filter, action.clickOffset, action.locationIso, action.isSuggested
                            )
                        )
                    )
                }
                Unit
            }
            is Action.PodSelection -> {

                // Placeholders cannot be opened, and no click position is consumed for them.
                if (action.pod.state != Result.Pod.LoadState.VALID) {
                    return
                }

                // Read once so the analytics event and the navigation request carry the same
                // filter.
                val settings = filterSubject.value!!

                // Example: clicking the third item (position 2) as the first click after a new
                // pager logs position 3 and request position 1.
                analytics.track(
                    AnalyticEvent.search(
                        Search.PodClick(
                            settings,
                            action.pod,
                            action.position + 1,
                            nextRequestPosition()
                        )
                    )
                )

                // Reads filterSettings again only for overrideRegion, which this branch does not
                // change.
                searchStateSubject.onNext(SearchState.ActiveSearch("", true, filterSettings.overrideRegion))

                // Navigation request carrying the filter the pod was found under.
                podSelectionSubject.onNext(
                    ProductNavigationFragment.Product.Strain(
                        action.pod.strainId,
                        filterParameters = settings
                    )
                )
            }
            is Action.CarouselViewAll -> {
                // View-all opens a search on just that classification, so overrideRegion falls
                // back to false.
                FilterSettings(strainTypes = listOf(action.type)).also {
                    analytics.track(AnalyticEvent.search(Search.ViewAll(it)))
                    filterSubject.onNext(it)
                    searchStateSubject.onNext(SearchState.ActiveSearch("", true))
                }

                Unit
            }
            is Action.ViewAllPodsInState -> {
                // stateName shows up as a location chip in the new filter.
                filterSubject.onNext(FilterSettings(stateName = action.stateName.orEmpty()))
                searchStateSubject.onNext(SearchState.ActiveSearch(action.stateName.orEmpty(), true))
            }
            is Action.CarouselPodSelection -> {

                if (action.pod.state != Result.Pod.LoadState.VALID) {
                    return
                }

                // The carousel's filter is its classification alone, not the current filter
                // subject.
                FilterSettings(
                    strainTypes = listOf(action.type)
                ).run {
                    analytics.track(
                        AnalyticEvent.search(
                            Search.PodClick(
                                this,
                                action.pod,
                                action.position + 1,
                                nextRequestPosition(),
                                isRecentlyViewed = action.type == StrainClassification.UNKNOWN
                            )
                        )
                    )
                    // Stays on the landing screen after the click.
                    searchStateSubject.onNext(SearchState.Landing("", true))

                    podSelectionSubject.onNext(
                        ProductNavigationFragment.Product.Strain(
                            action.pod.strainId,
                            filterParameters = this
                        )
                    )
                }
            }
            is Action.PopularPodsSelection -> {

                if (action.pod.state != Result.Pod.LoadState.VALID) {
                    return
                }

                // The current filter is logged, although the navigation below carries no filter
                // parameters.
                val settings = filterSubject.value!!

                analytics.track(
                    AnalyticEvent.search(
                        Search.PodClick(
                            settings,
                            action.pod,
                            action.position + 1,
                            nextRequestPosition(), true
                        )
                    )
                )
                searchStateSubject.onNext(SearchState.Landing("", true))

                podSelectionSubject.onNext(
                    ProductNavigationFragment.Product.Strain(
                        action.pod.strainId
                    )
                )
            }
            is Action.RecommendedPodsSelection -> {

                if (action.pod.state != Result.Pod.LoadState.VALID) {
                    return
                }

                // Same handling as popular pods; only the action type differs.
                val settings = filterSubject.value!!

                analytics.track(
                    AnalyticEvent.search(
                        Search.PodClick(
                            settings,
                            action.pod,
                            action.position + 1,
                            nextRequestPosition(), true
                        )
                    )
                )
                searchStateSubject.onNext(SearchState.Landing("", true))

                podSelectionSubject.onNext(
                    ProductNavigationFragment.Product.Strain(
                        action.pod.strainId
                    )
                )
            }
            is Action.ClearChip -> filterSubject.onNext(filterSubject.value!!.clearChip(action.chip))
            // Region-wide view: resets every filter field and sets overrideRegion, which
            // searchPager and availableBrands pick up.
            Action.ViewAllForRegion -> {
                val settings = FilterSettings(overrideRegion = true)
                filterSubject.onNext(settings)
                searchStateSubject.onNext(SearchState.ActiveSearch("", true, true))
                // Blocks the dispatch thread until user has a record. The analytics event is sent
                // only when that record has an ISO name.
                val record = user.blockingFirst()
                record?.locationIsoName?.let { isoCode ->
                    analytics.track(AnalyticEvent.viewAllInRegion(isoCode))
                }
            }
        }.exhaustive
    }

    /**
     * Disposing connections stops the replayed user, suggestions and availableBrands streams.
     */
    override fun onCleared() {
        connections.dispose()
        super.onCleared()
    }

    /**
     * Alias of dispatch.
     */
    fun handleAction(action: Action) = dispatch(action)

    /**
     * Returns at once. Each call subscribes separately, so processAction runs as its own task on
     * the computation scheduler, and any thrown error is reported to Bugsnag, logged and
     * swallowed.
     */
    fun dispatch(action: Action) {
        Timber.i("[S2vm] handle action : $action")
        Completable.fromAction { processAction(action) }
            .subscribeOn(Schedulers.computation())
            .doOnError { throwable ->
                bugsnagClient.notify(throwable)
                Timber.e(throwable)
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Clears the server-side location override. It announces a request in flight, reads one user
     * record, calls clearSearchLocation with its token and passes the returned location to
     * updateDetails for that user's uuid.
     */
    private fun resetLocation() {
        locationNetworkingStateSubject.onNext(LocationNetworkingState(true, ErrorType.NONE))

        user.take(1)
            .singleOrError()
            .subscribeOn(ioScheduler)
            .flatMap { record ->
                bugsnagClient.leaveBreadcrumb("[SearchVM] resetLocation")
                // Pairs the uuid with the response so the success handler knows which record to
                // update.
                apiService.clearSearchLocation(record.bearerToken).map { record.uuid to it }
            }.subscribe(
                { (uuid, location) ->
                    analytics.track(AnalyticEvent.changeLocation(true))
                    userDao.updateDetails(
                        uuid, location.region?.name,
                        location.isoCode, location.locationQuery,
                        location.displayName,
                        location.isOverridden
                    )

                    // Back to idle once the DAO call has returned.
                    locationNetworkingStateSubject.onNext(
                        LocationNetworkingState(
                            false,
                            ErrorType.NONE
                        )
                    )
                },
                { throwable ->
                    when {
                        // A 400 maps to NO_GEOCODING_RESULT and an unresolved host maps to
                        // OFFLINE. Only other errors are logged and reported.
                        throwable is HttpException && throwable.code() == 400 -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false, ErrorType.NO_GEOCODING_RESULT
                                )
                            )
                        }
                        throwable is UnknownHostException -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false,
                                    ErrorType.OFFLINE
                                )
                            )
                        }
                        else -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false,
                                    ErrorType.ERROR
                                )
                            )
                            Timber.e("Error attempting to reset location $throwable")
                            bugsnagClient.notify(throwable)
                        }
                    }
                })
    }

    /**
     * Validates a zip before any network call; a free-text query is sent without checks.
     */
    private fun updateLocation(zipCode: String?, query: String?) {
        var formattedZip = zipCode
        // a zip code takes precedence over a free-text query
        val locationQuery = if (zipCode != null) null else query

        if (zipCode != null) {
            // US zip code, optionally with the +4 extension
            val us = Regex("^\\d{5}(-\\d{4})?$")

            // Canadian postal code
            val ca = Regex("^[ABCEGHJKLMNPRSTVXYabceghjklmnprstvxy]{1}[0-9]{1}[a-zA-Z]{1}[- ]{0,1}[0-9]{1}[a-zA-Z]{1}[0-9]{1}")

            // Example: "A1B2C3" matches the Canadian pattern and has length 6, so it is sent as
            // "A1B 2C3". "A1B 2C3" is already 7 characters long and is sent as typed.
            if (ca.matches(zipCode) && zipCode.length == 6) {
                formattedZip = zipCode.substring(0, 3) + " " + zipCode.substring(3)
            }

            // Accepts a US code checked on the formatted value, or a Canadian one checked on the
            // raw input. Example: "1234" fails both and ends with INVALID_ZIP before any
            // in-progress state is emitted.
            if (formattedZip.isNullOrBlank() || !(us.matches(formattedZip) || ca.matches(zipCode))) {
                locationNetworkingStateSubject.onNext(
                    LocationNetworkingState(
                        false,
                        ErrorType.INVALID_ZIP
                    )
                )
                return
            }
        }

        // Emitted only after validation has passed.
        locationNetworkingStateSubject.onNext(LocationNetworkingState(true, ErrorType.NONE))

        // Copied into a val so the lambda below captures a fixed value.
        val zip = formattedZip
        user.take(1)
            .singleOrError()
            .subscribeOn(ioScheduler)
            .flatMap { record ->
                bugsnagClient.leaveBreadcrumb("[SearchVM] attemptToUpdateLocation")
                // Exactly one of zip and locationQuery is non-null here: a zip call sends a null
                // query, and a query call sends a null zip.
                apiService.updateSearchLocation(
                    record.bearerToken,
                    LocationOverrideUpdateRequest(zip, locationQuery)
                )
                    .map {
                        record.uuid to it
                    }
            }.subscribe(
                { (uuid, location) ->
                    analytics.track(AnalyticEvent.changeLocation(false))
                    // Stores the location fields the server returned, which need not match what
                    // was sent.
                    userDao.updateDetails(
                        uuid,
                        location.region?.name,
                        location.isoCode,
                        location.locationQuery,
                        location.displayName,
                        location.isOverridden
                    )

                    // a random display location forces the landing state to be emitted again
                    searchStateSubject.onNext(
                        SearchState.Landing(
                            Math.random().toString(),
                            true
                        )
                    )

                    // The random text never reaches the screen, because searchState overwrites a
                    // Landing's displayLocation with the user record's value. After that, the
                    // request is marked finished.
                    locationNetworkingStateSubject.onNext(
                        LocationNetworkingState(
                            false,
                            ErrorType.NONE
                        )
                    )
                },
                { throwable ->
                    when {
                        // Same error mapping as resetLocation.
                        throwable is HttpException && throwable.code() == 400 -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false,
                                    ErrorType.NO_GEOCODING_RESULT
                                )
                            )
                        }
                        throwable is UnknownHostException -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false,
                                    ErrorType.OFFLINE
                                )
                            )
                        }
                        else -> {
                            locationNetworkingStateSubject.onNext(
                                LocationNetworkingState(
                                    false,
                                    ErrorType.ERROR
                                )
                            )
                            Timber.e("Error attempting to update location $throwable")
                            bugsnagClient.notify(throwable)
                        }
                    }
                })
    }

    /**
     * Maps a locally stored strain. isFavorited is true whenever a favourite record exists, a
     * missing potency falls back to MILD, and the load state is VALID.
     */
    private fun toPod(info: FullStrainInfo): Result.Pod {
        return Result.Pod(
            info.strain.id,
            info.strain.name,
            info.brandResults.name,
            info.strain.strainClassification,
            info.brandResults.logoUrl,
            info.strain.averageRating,
            info.strain.numRatings,
            info.strain.brandId,
            info.strain.potency ?: Potency.MILD,
            info.favorited != null
        )
    }

    /**
     * Never null, because filterSubject starts with a value. Reading it from any thread returns
     * the latest filter.
     */
    val filterSettings: FilterSettings
        get() = filterSubject.value!!

    /**
     * Exposes the location progress stream with LATEST backpressure.
     */
    val locationNetworkingFlowable: Flowable<LocationNetworkingState>
        get() = locationNetworkingStateFlowable


    /**
     * A getter, so each access builds a new chain. Offline, it emits the six error placeholders.
     * Online, it emits the loading placeholders and then the API results. An empty result list
     * emits nothing after the loading placeholders, and a failed request emits the error
     * placeholders.
     */
    val popularPodsFlowable: Flowable<Pair<List<Result.Pod>, String?>> get() {
        return Flowable.combineLatest(
            connectedState,
            user.map { record -> Pair(record.locationIsoName.orEmpty(), record.searchDisplayLocation) }.distinctUntilChanged(),
            BiFunction { isConnected: Boolean, location: Pair<String, String?> ->
                Triple(isConnected, location.first, location.second)
            }
        ).flatMap { (isConnected, isoCode, locationName) ->
            if (!isConnected) {
                Flowable.just(Pair(error(), locationName))
            } else {
                bugsnagClient.leaveBreadcrumb("[SearchVM] popularPodsThisMonth")
                // bearerToken blocks on user, which has already emitted by this point because the
                // location pair above came from it.
                apiService.getPopularPodsInState(bearerToken(), isoCode)
                    .toFlowable()
                    .map { it.results.orEmpty() }
                    .filter { it.isNotEmpty() }
                    .map { pods -> Pair(pods.map { Result.fromResponse(it) }, locationName) }
                    .startWithItem(Pair(loading(), locationName))
                    .onErrorReturnItem(Pair(error(), locationName))
            }
        }
    }

    /**
     * Same flow as popularPodsFlowable, with six recommended pods. The third value of each triple
     * passes locationIsOverridden through.
     */
    val recommendedPodsFlowable: Flowable<Triple<List<Result.Pod>, String?, Boolean>> get() {
        return Flowable.combineLatest(
            connectedState,
            user.map { record ->
                Triple(record.locationIsoName.orEmpty(), record.searchDisplayLocation, record.locationIsOverridden)
            }.distinctUntilChanged(),
            BiFunction { isConnected: Boolean, location: Triple<String, String?, Boolean> ->
                Pair(isConnected, location)
            }
        ).flatMap { (isConnected, location) ->
            if (!isConnected) {
                Flowable.just(Triple(error(), location.second, location.third))
            } else {
                bugsnagClient.leaveBreadcrumb("[SearchVM] recommendedPods")
                apiService.getRecommendedPods(bearerToken(), location.first, pageSize = 6)
                    .toFlowable()
                    .map { it.results.orEmpty() }
                    .filter { it.isNotEmpty() }
                    .map { pods ->
                        Triple(pods.map { Result.fromResponse(it) }, location.second, location.third)
                    }
                    .startWithItem(Triple(loading(), location.second, location.third))
                    .onErrorReturnItem(Triple(error(), location.second, location.third))
            }
        }
    }

    /**
     * Six pods of one classification in the user's state, requested in random sort order. It has
     * the same offline, loading, empty and error handling as popularPodsFlowable.
     */
    private fun buildCarouselFlowable(
        type: StrainClassification
    ): Flowable<Pair<List<Result.Pod>, String?>> {
        return Flowable.combineLatest(
            connectedState,
            user.map { record -> Pair(record.locationIsoName.orEmpty(), record.searchDisplayLocation) }.distinctUntilChanged(),
            BiFunction { isConnected: Boolean, location: Pair<String, String?> ->
                Triple(isConnected, location.first, location.second)
            }
        ).flatMap { (isConnected, isoCode, locationName) ->
            if (!isConnected) {
                Flowable.just(Pair(error(), locationName))
            } else {
                bugsnagClient.leaveBreadcrumb("[SearchVM] buildCarouselFlowable")
                apiService.fetchPods(
                    bearerToken(),
                    listOf(type),
                    state = isoCode,
                    sort = SearchPagingSource.SortOption.RANDOM.name,
                    pageSize = 6
                )
                    .toFlowable()
                    .filter { !it.results.isNullOrEmpty() }
                    .map { response -> Pair(response.results.orEmpty().map { Result.fromResponse(it) }, locationName) }
                    .startWithItem(Pair(loading(), locationName))
                    .onErrorReturnItem(Pair(error(), locationName))
            }
        }
    }

    @Keep
    data class FilterSettings(
        val query: String = "",
        val sortBy: SearchPagingSource.SortOption? = null,
        val brand: BrandData? = null,
        val strainTypes: List<StrainClassification> = emptyList(),
        val potencies: List<Potency> = emptyList(),
        val effects: List<StrainEffect> = emptyList(),
        val isTyping: Boolean = false,
        val overrideRegion: Boolean = false,
        val stateName: String? = ""
    ) : Parcelable {
        /**
         * Builds the whole chip list just to count it.
         */
        fun chipCount(): Int {
            return chips.size
        }

        /**
         * Removes the one item the chip stands for and clears isTyping, while query, sortBy and
         * overrideRegion stay. Each list drops every entry equal to the chip's value. stateName is
         * filtered character by character with a test that ignores the character, so a
         * LocationChip whose value equals stateName empties it to "", and any other chip leaves it
         * unchanged.
         */
        fun clearChip(chip: FilterChip) = copy(
            brand = if (chip is FilterChip.BrandChip) null else brand,
            strainTypes = strainTypes.filter { chip !is FilterChip.StrainChip || chip.value != it },
            potencies = potencies.filter { chip !is FilterChip.PotencyChip || chip.value != it },
            effects = effects.filter { chip !is FilterChip.EffectChip || chip.value != it },
            isTyping = false,
            stateName = stateName?.filter { chip !is FilterChip.LocationChip || chip.value != stateName }
        )

        /**
         * Chip order is brand, strain types, effects, potencies, then location. The list is
         * recomputed on each read.
         */
        val chips: List<FilterChip> get() {
            val chips = mutableListOf<FilterChip>()

            brand?.let {
                chips.add(FilterChip.BrandChip(it))
            }

            strainTypes.forEach {
                chips.add(FilterChip.StrainChip(it))
            }

            effects.forEach {
                chips.add(FilterChip.EffectChip(it))
            }

            potencies.forEach {
                chips.add(FilterChip.PotencyChip(it))
            }

            // Both null and "" mean no location chip.
            if (!this.stateName.isNullOrEmpty())
                chips.add(FilterChip.LocationChip(this.stateName))

            return chips
        }

        /**
         * isTyping and overrideRegion are ignored, and a blank query counts as no query.
         */
        fun isEmpty(): Boolean {
            return query.isBlank() && sortBy == null && brand == null && strainTypes.isEmpty() && potencies.isEmpty()
                    && effects.isEmpty() && stateName.isNullOrEmpty()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: query; a flag, then the sortBy name; a flag, then the brand; three
         * count-prefixed lists of enum names; isTyping; overrideRegion; stateName.
         * createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(query)
            // Example: no sort writes just 0, while a sort writes 1 followed by its name.
            if (sortBy != null) {
                parcel.writeInt(1)
                parcel.writeString(sortBy.name)
            } else {
                parcel.writeInt(0)
            }

            if (brand != null) {
                parcel.writeInt(1)
                // The brand writes itself, and BrandData.CREATOR reads it back at the same point.
                brand.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeInt(strainTypes.size)
            strainTypes.forEach {
                parcel.writeString(it.name)
            }
            parcel.writeInt(potencies.size)
            potencies.forEach {
                parcel.writeString(it.name)
            }
            parcel.writeInt(effects.size)
            effects.forEach {
                parcel.writeString(it.name)
            }

            parcel.writeInt(if (isTyping) 1 else 0)
            parcel.writeInt(if (overrideRegion) 1 else 0)
            parcel.writeString(this.stateName)
        }

        companion object CREATOR : Parcelable.Creator<FilterSettings> {
            /**
             * Mirrors writeToParcel field by field. valueOf throws IllegalArgumentException for an
             * enum name it does not know, and readString()!! throws if a string was written as
             * null.
             */
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val query: String = readString()!!
                val sortBy = if (readInt() != 0) {
                    SearchPagingSource.SortOption.valueOf(readString()!!)
                } else {
                    null
                }

                val brand = if (readInt() != 0) {
                    BrandData.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                // The count comes first so the list gets an exact capacity and the loop knows how
                // many names follow.
                val strainSize = readInt()
                val strainTypes = ArrayList<StrainClassification>(strainSize).apply {
                    repeat(strainSize) {
                        add(StrainClassification.valueOf(readString()!!))
                    }
                }

                val potencySize = readInt()
                val potencies = ArrayList<Potency>(potencySize).apply {
                    repeat(potencySize) {
                        add(Potency.valueOf(readString()!!))
                    }
                }

                val effectSize = readInt()
                val effects = ArrayList<StrainEffect>(effectSize).apply {
                    repeat(effectSize) {
                        add(StrainEffect.valueOf(readString()!!))
                    }
                }

                val isTyping = readInt() != 0
                val overrideRegion = readInt() != 0

                // May be null, unlike the query read above.
                val stateName = readString()

                FilterSettings(
                    query, sortBy, brand,
                    strainTypes, potencies, effects,
                    isTyping, overrideRegion, stateName
                )
            }

            /**
             * Required by Parcelable.Creator to build typed arrays.
             */
            override fun newArray(size: Int) = arrayOfNulls<FilterSettings>(size)
        }
    }

    /**
     * drawableLevel rises from 1 for MILD to 4 for VERY_STRONG. Pods with no potency are mapped to
     * MILD elsewhere in this class.
     */
    enum class Potency(val labelResId: Int, val drawableLevel: Int) {
        MILD(R.string.search_potency_mild, 1),
        MODERATE(R.string.search_potency_moderate, 2),
        STRONG(R.string.search_potency_strong, 3),
        VERY_STRONG(R.string.search_potency_very_strong, 4)
    }
}
