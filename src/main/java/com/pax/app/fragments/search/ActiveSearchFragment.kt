/*
 * Shows search results in a two-column grid and sends each user interaction from the list to the
 * activity-scoped SearchVM as an Action. The adapter belongs to the fragment, not to its view, so
 * it keeps its items when the view is rebuilt. onViewCreated connects the adapter to the
 * RecyclerView, logs a screen event and observes the view model's pager. Each new PagingData
 * replaces the previous collection job, except the first emission after a rebuild, which is
 * dropped when the adapter already holds items.
 */
package com.pax.app.fragments.search

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.search.SearchResultsAdapter
import com.pax.app.search.FilterChipBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class ActiveSearchFragment : Fragment(R.layout.fragment_active_search) {

    val adapter = SearchResultsAdapter(
        handleFilterClick = { handleFilterClick() },
        reportAMissingStrainClick = { handleReportMissingPodClick() },
        onPodClick = { pos, pod -> handleItemClick(pos, pod) },
        textQueryCallback = {
            handleQueryUpdate(it)
        },
        providedQueryCallback = { selected, query, id, pos ->
            useProvidedSuggestion(selected, query, id, pos)
        },
        handleChipClose = {
            handleChipClose(it)
        },
        handleResetSearch = {
            handleResetSearchParams()
        },
        diff = createDiffCallback(),
    )

    private fun createDiffCallback(): DiffUtil.ItemCallback<SearchVM.Result> {
        return SearchItemDiffCallback()
    }

    /**
     * Yields null when the fragment has no context, and the ?. call in onViewCreated then skips
     * the screen event.
     */
    private val databaseLazy: Lazy<AnalyticsTracker?> = lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        }
    }
    private fun getDatabase() = databaseLazy.value


    private fun handleFilterClick() {
        // Using the activity as owner returns the view model instance shared with the activity.
        // The cast fails if the fragment is not attached to an AppCompatActivity.
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.Focus
        )
    }

    private fun handleReportMissingPodClick() {
        safeNav(ActiveSearchDirections.createMissingPodAction())
    }

    private fun handleResetSearchParams() {
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.Edit
        )
    }

    private fun handleQueryUpdate(text: String) {
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.UpdateQuery(text)
        )
    }

    private fun handleChipClose(chip: FilterChipBuilder.FilterChip) {
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.ClearChip(chip)
        )
    }

    private fun handleItemClick(pos: Int, pod: SearchVM.Result.Pod) {
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.PodSelection(pod, pos)
        )
    }

    private fun useProvidedSuggestion(selected: Boolean, query: String, id: String?, index: Int) {
        ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java).handleAction(
            SearchVM.Action.UseSuggestion(query, selected, id, index)
        )
    }

    /**
     * True from onViewCreated until the first pager emission has been handled; it only decides
     * whether that emission is dropped.
     */
    var searchActive = false

    /**
     * Launched in the fragment's lifecycleScope, not the view's, so a collection started before a
     * view rebuild can still be feeding the adapter.
     */
    private var pagingJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchActive = true
        val searchVM = ViewModelProvider(activity as AppCompatActivity).get(SearchVM::class.java)

        val recyclerView = view.findViewById<RecyclerView>(R.id.active_search_rv)
        val gridLayoutManager = GridLayoutManager(
            view.context,
            2
        )
        // Rows that are not strain cards span both columns, and strain cards take one column each,
        // so a full-width row followed by three cards lays out as that row, a pair of cards, then
        // a single card.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(itemPosition: Int): Int {
                return if (adapter.isNotStrainCardAt(itemPosition)) {
                    2
                } else {
                    1
                }
            }
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager

        getDatabase()?.onEventReceived(AnalyticEvent.Factory.Screen.Search)

        searchVM.searchPager.toLiveData().observe(viewLifecycleOwner, Observer { pagingData ->
            // On the first emission after the view is created, keep already loaded items
            if (searchActive && adapter.itemCount > 0) {
                // Results from before the rebuild stay on screen and the flag is cleared, so only
                // later emissions replace the list.
                Timber.d("Rejecting new pageing list data, opting instead to stick with our ${adapter.itemCount} items")
                searchActive = false
                return@Observer
            }

            // Also cleared on this path, so an empty adapter goes straight to collection and no
            // later emission is ever skipped.
            searchActive = false

            // collectLatest drops work on a value still being handled when the next value arrives
            // from the same source.
            // The previous search's pager is no longer shown, so its collection stops.
            pagingJob?.cancel()
            pagingJob = lifecycleScope.launch {
                pagingData.flow
                    .collectLatest { adapter.submitData(it) }
            }
        })
    }
}
