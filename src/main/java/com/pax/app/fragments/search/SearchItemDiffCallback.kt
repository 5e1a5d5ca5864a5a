/*
 * Decides which rows of the search results list are the same item and which of them need
 * redrawing.
 */
package com.pax.app.fragments.search

import androidx.recyclerview.widget.DiffUtil
import com.pax.app.activity.vms.SearchVM

class SearchItemDiffCallback : DiffUtil.ItemCallback<SearchVM.Result>() {
    override fun areItemsTheSame(
        oldItem: SearchVM.Result,
        newItem: SearchVM.Result
    ): Boolean {
        return oldItem.searchBarText == newItem.searchBarText
    }

    override fun areContentsTheSame(
        oldItem: SearchVM.Result,
        newItem: SearchVM.Result
    ): Boolean {
        // Only a pair of search bars can count as unchanged, and while the new bar reports typing
        // it always does, so its row is not rebound during input. Any other pair is always treated
        // as changed.
        return if(oldItem is SearchVM.Result.SearchBar && newItem is SearchVM.Result.SearchBar) {
            if(newItem.settings.isTyping) {
                true
            } else {
                oldItem == newItem
            }
        } else {
            false
        }
    }
}
