/*
 * Shows a paged list of search results as rows of five kinds: a search bar, a block of
 * suggestions, strain cards, a no-results row and an offline row. Each row's view type is the
 * layout resource id of its row. onCreateViewHolder builds the holder for that layout and passes
 * the constructor callbacks into it, and onBindViewHolder pairs holder and item by type before
 * calling bind. User actions flow back out only through those callbacks. The search bar holder
 * reads the adapter's current rows to decide whether typing is sent live or only on submit.
 */
package com.pax.app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM
import com.pax.app.ui.view.StrainCardView

class SearchResultsAdapter(
    private val handleFilterClick: () -> Unit,
    private val reportAMissingStrainClick: () -> Unit,
    private val onPodClick: (rvIndex: Int, daoPod: SearchVM.Result.Pod) -> Unit,
    private val textQueryCallback: (query: String) -> Unit,
    private val providedQueryCallback: (isSuggested: Boolean, query: String, sourceQuery: String?, suggestionIndex: Int) -> Unit,
    private val handleChipClose: (chip: FilterChipBuilder.FilterChip) -> Unit,
    private val handleResetSearch: () -> Unit,
    diff: DiffUtil.ItemCallback<SearchVM.Result>,
) : PagingDataAdapter<SearchVM.Result, SearchResultsAdapter.BaseViewHolder>(diff) {

    /**
     * SuggestionsViewHolder reads indices 0 to 4 of this list directly, so it must keep at least
     * five entries or the fallback bind throws.
     */
    companion object {

        /** fallback suggestions shown when there are no recent queries */
        private val suggestionStringIds = listOf(
            R.string.suggestion_blue,
            R.string.suggestion_pineapple,
            R.string.suggestion_lemon,
            R.string.suggestion_sour,
            R.string.pax
        )
    }

    @Override
    override fun getItemViewType(position: Int): Int {
        // A null item is a placeholder that has not loaded yet, and it gets the search bar layout.
        // onBindViewHolder then leaves it unbound. The when has no else branch, so each new Result
        // subtype needs a branch here.
        return when (getItem(position)) {
            null -> R.layout.list_item_search_bar
            SearchVM.Result.NoResults -> R.layout.list_item_search_no_results
            SearchVM.Result.Offline -> R.layout.list_item_search_offline
            is SearchVM.Result.Pod -> R.layout.view_strain_card
            is SearchVM.Result.SearchBar -> R.layout.list_item_search_bar
            is SearchVM.Result.Suggestions -> R.layout.list_item_search_suggestions
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Strain cards are built in code rather than inflated, so they are handled before the
        // inflate call below.
        if (viewType == R.layout.view_strain_card) {
            val view = StrainCardView(parent.context)
            // The holder passes only a position. The item is fetched again at click time and
            // checked to be a Pod, so a click on a row that has since changed to another kind is
            // ignored.
            val viewHolder = StrainCardViewHolder(
                v = view,
                onPodClick = { rvIndex ->
                    val item = getItem(rvIndex)

                    if (item is SearchVM.Result.Pod)
                        onPodClick.invoke(rvIndex, item)
                }
            )
            return viewHolder
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)

            return when (viewType) {
                // This guards the inflate path against the strain card layout, which the if above
                // already returns for.
                R.layout.view_strain_card -> {
                    throw IllegalStateException("Illegal state : already returned a view holder")
                }
                R.layout.list_item_search_bar -> {
                    // waitForSubmit is evaluated on every query event, not at creation. For
                    // example, with itemCount 2 and row 1 a Suggestions item, it returns true and
                    // queries are sent only on submit. Once result rows appear, each keystroke is
                    // sent.
                    SearchBarViewHolder(
                        v = view,
                        updateQuery = { query ->
                            textQueryCallback.invoke(query)
                        },
                        filterClick = handleFilterClick,
                        chipClose = handleChipClose,
                        // only the search bar and the suggestions are showing
                        waitForSubmit = {
                            itemCount == 2 && getItem(1) is SearchVM.Result.Suggestions
                        },
                        handleResetSearch = handleResetSearch
                    )
                }
                R.layout.list_item_search_no_results -> {
                    NoResultsViewHolder(view, reportAMissingStrainClick)
                }
                R.layout.list_item_search_offline -> {
                    OfflineViewHolder(view)
                }
                R.layout.list_item_search_suggestions -> {
                    SuggestionsViewHolder(
                        v = view,
                        handleQueryClick = { recent, query, from, index ->
                            providedQueryCallback.invoke(recent, query, from, index)
                        }
                    )
                }
                else -> {
                    throw IllegalStateException("Invalid view type: $viewType")
                }
            }
        }
    }

    /**
     * A null placeholder also counts as not a strain card, because null is not a Pod.
     */
    fun isNotStrainCardAt(pos: Int): Boolean {
        return getItem(pos) !is SearchVM.Result.Pod
    }

    @Override
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Unloaded placeholders keep whatever the holder last showed.
        val item = getItem(position) ?: return

        // Both the holder type and the item type must match. A mismatched pair is skipped silently
        // and not treated as an error.
        if (holder is NoResultsViewHolder && item is SearchVM.Result.NoResults) {
            holder.bind(item)
        } else if (holder is OfflineViewHolder && item is SearchVM.Result.Offline) {
            holder.bind(item)
        } else if (holder is StrainCardViewHolder && item is SearchVM.Result.Pod) {
            holder.bind(item)
        } else if (holder is SearchBarViewHolder && item is SearchVM.Result.SearchBar) {
            holder.bind(item)
        } else if (holder is SuggestionsViewHolder && item is SearchVM.Result.Suggestions) {
            holder.bind(item)
        }
    }

    open class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    class SuggestionsViewHolder(
        private val v: View,
        val handleQueryClick: (suggested: Boolean, query: String, from: String?, index: Int) -> Unit
    ) : BaseViewHolder(v) {
        private val titleTextView = v.findViewById<TextView>(R.id.search_suggestion_title_tv)
        private val suggestion1TextView = v.findViewById<TextView>(R.id.search_suggestion_1_tv)
        private val suggestion2TextView = v.findViewById<TextView>(R.id.search_suggestion_2_tv)
        private val suggestion3TextView = v.findViewById<TextView>(R.id.search_suggestion_3_tv)
        private val suggestion4TextView = v.findViewById<TextView>(R.id.search_suggestion_4_tv)
        private val suggestion5TextView = v.findViewById<TextView>(R.id.search_suggestion_5_tv)

        /**
         * The title reflects only isRecent. The five slots are filled from item.suggestions, or
         * from the fallback strings when that list is empty.
         */
        fun bind(item: SearchVM.Result.Suggestions) {
            titleTextView.setText(
                if (item.isRecent)
                    R.string.search_recent_title
                else
                    R.string.search_suggestions_title
            )

            val recent = item.suggestions
            // With no entries, all five fallback strings are shown, in the order of
            // suggestionStringIds.
            if (recent.isEmpty()) {
                bindSuggestion(
                    1,
                    item,
                    suggestion1TextView,
                    view.resources.getString(suggestionStringIds[0])
                )
                bindSuggestion(
                    2,
                    item,
                    suggestion2TextView,
                    view.resources.getString(suggestionStringIds[1])
                )
                bindSuggestion(
                    3,
                    item,
                    suggestion3TextView,
                    view.resources.getString(suggestionStringIds[2])
                )
                bindSuggestion(
                    4,
                    item,
                    suggestion4TextView,
                    view.resources.getString(suggestionStringIds[3])
                )
                bindSuggestion(
                    5,
                    item,
                    suggestion5TextView,
                    view.resources.getString(suggestionStringIds[4])
                )
            } else {
                // getOrNull fills missing slots with null, which bindSuggestion hides. For
                // example, two recent queries show slots 1 and 2 and hide slots 3 to 5.
                bindSuggestion(1, item, suggestion1TextView, recent.getOrNull(0))
                bindSuggestion(2, item, suggestion2TextView, recent.getOrNull(1))
                bindSuggestion(3, item, suggestion3TextView, recent.getOrNull(2))
                bindSuggestion(4, item, suggestion4TextView, recent.getOrNull(3))
                bindSuggestion(5, item, suggestion5TextView, recent.getOrNull(4))
            }
        }

        /**
         * position is 1-based, from 1 to 5. The click reports suggested as the inverse of
         * isRecent, the tapped text and item.locationIso. Each bind replaces the previous
         * listener.
         */
        private fun bindSuggestion(
            position: Int,
            item: SearchVM.Result.Suggestions,
            view: TextView,
            text: String?
        ) {
            view.text = text
            view.setOnClickListener {
                // A slot bound with null text does nothing when tapped.
                text?.let {
                    handleQueryClick.invoke(
                        !item.isRecent,
                        text,
                        item.locationIso,
                        position
                    )
                }
            }
            // Blank but non-null text is hidden too, yet its listener stays set.
            view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The offline row has no item data to show, so bind leaves the inflated layout as it is.
     */
    class OfflineViewHolder(v: View) : BaseViewHolder(v) {
        fun bind(item: SearchVM.Result.Offline) {
        }
    }

    class NoResultsViewHolder(
        v: View,
        handleReportClick: () -> Unit
    ) : BaseViewHolder(v) {
        private val rootView = v
        private val reportButton = v.findViewById<View>(R.id.search_no_results_report_tv)

        /**
         * The report listener does not depend on the item, so it is set once here and not on each
         * bind.
         */
        init {
            reportButton.setOnClickListener {
                handleReportClick()
            }
        }

        fun bind(item: SearchVM.Result.NoResults) {
        }
    }

    class StrainCardViewHolder(
        v: StrainCardView,
        val onPodClick: (rvIndex: Int) -> Unit
    ) : BaseViewHolder(v) {
        private val cardView = v

        fun bind(item: SearchVM.Result.Pod) {
            cardView.bindSearchResult(
                details = item
            ) {
                // bindingAdapterPosition is read when the card is clicked, not when it is bound,
                // so it follows rows that moved after binding.
                onPodClick.invoke(bindingAdapterPosition)
            }
        }
    }

    class SearchBarViewHolder(
        v: View,
        val updateQuery: (String) -> Unit,
        filterClick: () -> Unit,
        chipClose: (FilterChipBuilder.FilterChip) -> Unit,
        val waitForSubmit: () -> Boolean,
        val handleResetSearch: () -> Unit
    ) : BaseViewHolder(v) {
        /**
         * This mirrors the chip count of the last bound settings. updateQueryText reads it to
         * decide whether the title stays visible once the query is cleared. A reset sets it to 0.
         */
        private var chipCount = 0
        private val rootView = v
        private val chipCloseCallback = chipClose

        private val queryView = v.findViewById<SearchView>(R.id.search_bar_query_sv)
        private val chipGroup = v.findViewById<ChipGroup>(R.id.search_bar_chip_group)
        private val titleGroup = v.findViewById<ConstraintLayout>(R.id.title_group)
        private val queryTextView = v.findViewById<TextView>(R.id.search_results_query_text_tv)
        private val resetTextView = v.findViewById<TextView>(R.id.search_results_reset_utv)

        /**
         * Chip close events pass through handleCloseChip first, so the chip view is removed before
         * the outer callback runs.
         */
        private val chipAdapter = FilterChipBuilder(::handleCloseChip)

        init {
            // Only one path forwards a query, chosen by waitForSubmit: submit while only the
            // search bar and suggestions show, and text change otherwise. Both return false, so
            // SearchView keeps its own default handling.
            queryView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(p0: String?): Boolean {
                    if (waitForSubmit() && p0 != null) {
                        updateQuery.invoke(p0)
                        updateQueryText(p0)
                    }
                    return false
                }

                override fun onQueryTextChange(p0: String?): Boolean {
                    if (!waitForSubmit() && p0 != null) {
                        updateQuery.invoke(p0)
                        updateQueryText(p0)
                    }
                    return false
                }
            })

            // The query is cleared without submitting, and the title is force-hidden with the chip
            // count zeroed before the outer reset callback runs.
            resetTextView.setOnClickListener {
                queryView.setQuery("", false)
                applyTitleVisibility(null, true)
                handleResetSearch()
            }
        }

        private fun handleCloseChip(chip: FilterChipBuilder.FilterChip) {
            // Chip views are found by the tag set in bind, which is the chip's hashCode. The view
            // may already be gone, so a missing view is tolerated.
            val view = chipGroup.findViewWithTag<View>(chip.hashCode())

            view?.let {
                chipGroup.removeView(view)
            }

            chipCloseCallback.invoke(chip)
        }

        fun bind(item: SearchVM.Result.SearchBar) {
            applyTitleVisibility(item, false)

            // Old chips are cleared first so that rebinding the same holder does not stack
            // duplicate chips.
            chipGroup.removeAllViews()

            val views: List<Pair<FilterChipBuilder.FilterChip, ViewGroup>> =
                chipAdapter.buildChips(
                    rootView.context,
                    item.settings
                )

            for (pair in views) {
                val chip = pair.first
                val view = pair.second

                chipGroup.addView(view)
                // handleCloseChip needs this tag to find the view later.
                view.tag = chip.hashCode()
            }

            queryView.setQuery(
                item.settings.query,
                false
            )
        }

        /**
         * With force set, the title is hidden whatever the item holds. Otherwise it shows when
         * there is at least one chip or a non-empty query. For example, 0 chips with an empty
         * query gives GONE, while 2 chips with an empty query gives VISIBLE with the query line
         * hidden.
         */
        private fun applyTitleVisibility(item: SearchVM.Result.SearchBar?, force: Boolean) {
            if (force) {
                titleGroup.visibility = View.GONE
                chipCount = 0
            } else {
                if (item != null) {
                    titleGroup.visibility =
                        if ((item.settings.chipCount() <= 0) && (item.settings.query.length) <= 0
                        )
                            View.GONE
                        else
                            View.VISIBLE


                    chipCount = item.settings.chipCount()

                    if (item.settings.query.length > 0) {
                        queryTextView.visibility = View.VISIBLE
                        queryTextView.text =
                            rootView.resources.getString(
                                R.string.search_results_query_entry,
                                item.settings.query
                            )
                    } else {
                        queryTextView.visibility = View.GONE
                    }
                } else
                    titleGroup.visibility = View.GONE
            }
        }

        /**
         * This runs on user input between binds. For example, if the title is visible with
         * chipCount 3 and the user clears the text, the title stays and only the query line hides.
         * With chipCount 0 the whole title hides.
         */
        fun updateQueryText(input: CharSequence) {
            if (input.isNotEmpty()) {
                titleGroup.visibility = View.VISIBLE
                queryTextView.visibility = View.VISIBLE
                queryTextView.text =
                    rootView.resources.getString(R.string.search_results_query_entry, input)
            } else {
                queryTextView.visibility = View.GONE

                // The title is never made visible here when the query is empty. It only keeps an
                // existing visible state when chips remain.
                if (titleGroup.visibility == View.VISIBLE && chipCount > 0)
                    titleGroup.visibility = View.VISIBLE
                else
                    titleGroup.visibility = View.GONE
            }
        }
    }
}
