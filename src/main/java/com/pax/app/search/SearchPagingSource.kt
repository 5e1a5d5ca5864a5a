/*
 * Supplies pages of search rows to the Paging library through RxJava. An empty filter yields one
 * page holding the search bar and suggestions. Otherwise the first load calls fetchPods with the
 * filter and user fields, and later loads follow the server's previous or next key. A SearchBar
 * row heads the suggestions page, the first results page and any error page. Request subscriptions
 * and delayed analytics timers share one CompositeDisposable, and cancelLoading both disposes it
 * and sets a flag that stops timers from reporting.
 */
package com.pax.app.search

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import com.bugsnag.android.Client
import com.pax.app.activity.vms.SearchVM.FilterSettings
import com.pax.app.activity.vms.SearchVM.Result
import com.pax.app.activity.vms.SearchVM.Result.NoResults
import com.pax.app.activity.vms.SearchVM.Result.Offline
import com.pax.app.activity.vms.SearchVM.Result.SearchBar
import com.pax.app.activity.vms.SearchVM.Result.Suggestions
import com.pax.app.analytics.AnalyticEvent.Factory.Search as SearchEvent
import com.pax.app.analytics.AnalyticEvent.Factory.Search.Load
import com.pax.app.analytics.AnalyticEvent.Factory.Search.LoadNoResults
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.data.api.PaxApiService
import com.pax.app.data.api.dto.PaginatedResponse
import com.pax.app.data.api.dto.PodResponse
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.model.Region
import com.pax.app.data.model.State
import com.pax.app.extensions.addTo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Paging source for pod search results, showing suggestions when the filter is empty.
 */
class SearchPagingSource(
    private val apiService: PaxApiService,
    private val userDao: UserRecordDao,
    private val user: UserInfo,
    private val filter: FilterSettings,
    private val analytics: AnalyticsTracker,
    private val bugsnag: Client
) : RxPagingSource<String, Result>() {

    /**
     * Checked when a delayed analytics timer fires, so events are dropped once cancelLoading has
     * run.
     */
    private var disposed: Boolean = false

    /**
     * Holds both request subscriptions and pending analytics timers, so the single dispose in
     * cancelLoading stops whatever has been added.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Runs once per source instance on the io scheduler and is not added to disposables, so
     * cancelLoading does not stop it.
     */
    init {
        // Stores the current query among the recent searches
        Completable.fromAction(
            Action { saveRecentSearches() }
        ).subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * RxJava disposes anything added to a CompositeDisposable after it has been disposed, so a
     * request this instance starts later is cut off as soon as it subscribes.
     */
    fun cancelLoading() {
        disposables.dispose()
        disposed = true
    }

    data class UserInfo(
        val uuid: String,
        val bearerToken: String,
        val suggestedSearches: List<String>,
        val recentSearches: List<String>,
        val locationIso: String?,
        val region: Region?
    ) {
        /**
         * Equality rests only on uuid and bearerToken, so two values that differ only in searches,
         * location or region compare equal; hashCode uses the same pair, which keeps the two
         * consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is UserInfo) {
                return false
            }
            return uuid == other.uuid && bearerToken == other.bearerToken
        }

        override fun hashCode(): Int = Pair(uuid, bearerToken).hashCode()
    }

    /**
     * loggingValue can differ from the constant name, e.g. DEFAULT carries alphabetic_brand; when
     * the filter has no sortBy, loadSingle falls back to defaultValue, which is RELEVANCE.
     */
    enum class SortOption(val loggingValue: String) {
        // The names are sent to the server as the ordering value
        RELEVANCE("relevance"),
        RANDOM("random"),
        ALPHABETIC("alphabetic_strain"),
        AVERAGE_RATING("average_rating"),
        DEFAULT("alphabetic_brand"),
        NEWEST("newest");

        companion object {
            fun defaultValue(): SortOption = RELEVANCE
        }
    }

    /**
     * Blank queries are skipped, and so are queries that the newest recent search already begins
     * with, e.g. last "pineapple" and query "pin". A query that extends the newest entry replaces
     * it: ["pine","kush"] with "pineapple" becomes ["pineapple","kush"]. Any other query is
     * prepended: ["kush"] with "haze" becomes ["haze","kush"].
     */
    private fun saveRecentSearches() {
        val recentSearches = user.recentSearches
        val lastSearch = recentSearches.firstOrNull()
        val query = filter.query
        // && binds tighter than ||, so the prefix check applies only when a non-blank last search
        // exists.
        if (query.isBlank() || !lastSearch.isNullOrBlank() && lastSearch.startsWith(query)) {
            return
        }
        if (!lastSearch.isNullOrBlank() && query.startsWith(lastSearch)) {
            // The new query takes the place of the last search
            val newList = mutableListOf<String>()
            newList.add(query)
            newList.addAll(recentSearches.subList(1, recentSearches.size))
            userDao.updateRecentSearches(user.uuid, newList)
        } else {
            val newList = mutableListOf<String>()
            newList.add(query)
            newList.addAll(recentSearches)
            userDao.updateRecentSearches(user.uuid, newList)
        }
    }

    /**
     * Builds the only page for an empty filter, with null keys so paging asks for nothing more.
     * With no recent searches the server suggestions are shown. With recent searches but no
     * suggestions, an empty list is shown and a no-results event is logged. With both, the first
     * five recent searches are shown (8 recent gives 5, 3 gives 3) and locationIso is left null.
     */
    private fun handleEmptyFilterResults(): LoadResult<String, Result> {
        val recentSearches = user.recentSearches

        // Only the second setting of the filter is cleared for the analytics event
        val events = filter.copy(filter.component1(), null)

        val suggestions: Suggestions = if (recentSearches.isEmpty()) {
            emitEventDelayed(Load(events, isSuggested = true, locationIso = user.locationIso))
            Suggestions(
                isRecent = false,
                locationIso = user.locationIso,
                suggestions = user.suggestedSearches
            )
        } else {
            val suggested = user.suggestedSearches
            if (suggested.isEmpty()) {
                emitEventDelayed(LoadNoResults(events, isSuggested = true, locationIso = user.locationIso))
                Suggestions(
                    isRecent = false,
                    locationIso = user.locationIso,
                    suggestions = emptyList()
                )
            } else {
                emitEventDelayed(Load(events, isRecent = true))
                Suggestions(
                    isRecent = true,
                    locationIso = null,
                    suggestions = recentSearches.subList(0, 5.coerceAtMost(recentSearches.size))
                )
            }
        }

        return LoadResult.Page(
            data = listOf(
                SearchBar(filter),
                suggestions
            ),
            prevKey = null,
            nextKey = null
        )
    }

    /**
     * A refresh restarts from the prevKey of the page nearest the anchor. If there is no anchor,
     * or that page's prevKey is null, the key is null, so loadSingle calls fetchPods again.
     */
    override fun getRefreshKey(state: PagingState<String, Result>): String? {
        return state.anchorPosition
            ?.let(state::closestPageToPosition)
            ?.prevKey
    }

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, Result>> {
        // Determine if we need to inject suggestions
        if (filter.isEmpty()) {
            return Single.just(handleEmptyFilterResults())
        }

        // Used only as desiredLocation when overrideRegion is set. The ISO value is mapped to a
        // State and then to its server region; when either step yields null, the user's region
        // email value is used instead.
        val region: String? = user.locationIso
            ?.let { State.fromIsoValue(it) }
            ?.toServerRegion()
            ?: user.region?.serverEmailValue

        bugsnag.leaveBreadcrumb("[PodSearchPagingSource] loadSingle")
        // A non-null key means a later page, fetched by key alone without filter fields; a null
        // key starts the search through fetchPods. overrideRegion makes state and desiredLocation
        // exclusive: when it is set, state is null and desiredLocation carries region, and when it
        // is not, state is locationIso and desiredLocation is null.
        val searchRequest =
            (params.key?.let {
                apiService.fetchAdditionalPodPage(it)
            }
                ?: apiService.fetchPods(
                    sessionToken = user.bearerToken,
                    categories = filter.strainTypes,
                    effects = filter.effects,
                    potency = filter.potencies,
                    state = if (filter.overrideRegion) {
                        null
                    } else {
                        user.locationIso
                    },
                    brandId = filter.brand?.id,
                    desiredLocation = if (filter.overrideRegion) {
                        region
                    } else {
                        null
                    },
                    searchText = filter.query,
                    sort = filter.sortBy?.name ?: SortOption.defaultValue().name
                )
                    ).subscribeOn(Schedulers.io())
                .doOnSubscribe { disposables.add(it) }

        // Any failure, in the request or in buildResults, becomes an Offline page with null keys
        // rather than an error result, so the Paging library sees a normal page with nothing
        // further to load.
        return searchRequest
            .map(this::buildResults)
            .onErrorReturn(this::handleErrorState)
    }

    /**
     * The throwable is not read, so every failure produces the same page.
     */
    private fun handleErrorState(e: Throwable): LoadResult<String, Result> =
        LoadResult.Page(
            data = listOf(
                SearchBar(filter),
                Offline
            ),
            prevKey = null,
            nextKey = null
        )

    /**
     * A blank previous key marks the first page. If it has no results, the page is SearchBar plus
     * NoResults; otherwise it is SearchBar followed by the mapped pods. Each of these logs its own
     * event. Later pages hold only the mapped pods, possibly none. The response's previous and
     * next become the page keys, so a null next ends appending.
     */
    private fun buildResults(response: PaginatedResponse<PodResponse>): LoadResult<String, Result> {
        val data = mutableListOf<Result>()

        when {
            response.results.isNullOrEmpty() && response.previous.isNullOrBlank() -> {
                data.add(SearchBar(filter))
                data.add(NoResults)
                emitEventDelayed(LoadNoResults(filter))
            }

            !response.results.isNullOrEmpty() && response.previous.isNullOrBlank() -> {
                data.add(SearchBar(filter))
                data.addAll(response.results.orEmpty().map { Result.fromResponse(it) })
                emitEventDelayed(Load(filter))
            }

            else -> data.addAll(response.results.orEmpty().map { Result.fromResponse(it) })
        }

        return LoadResult.Page(
            data = data,
            prevKey = response.previous,
            nextKey = response.next
        )
    }

    // Sends the event after one second unless loading was cancelled by then
    private fun emitEventDelayed(event: SearchEvent) {
        // The timer is also added to disposables, so cancelLoading removes pending timers as well
        // as setting the flag checked here.
        Flowable.timer(
            1,
            TimeUnit.SECONDS
        ).subscribe {
            if (!disposed) {
                analytics.onEventReceived(event)
            }
        }.addTo(disposables)
    }
}
