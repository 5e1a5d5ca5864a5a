package com.pax.app.fragments.search

import androidx.recyclerview.widget.DiffUtil
import com.pax.app.activity.vms.SearchVM

/**
 * Items are matched by id alone, so two items with the same id of different kinds count as the
 * same item.
 */
class SearchItemDiffCallback : DiffUtil.ItemCallback<SearchVM.SearchItem>() {
    override fun areItemsTheSame(
        oldItem: SearchVM.SearchItem,
        newItem: SearchVM.SearchItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: SearchVM.SearchItem,
        newItem: SearchVM.SearchItem
    ): Boolean {
        // Only search-bar pairs can count as unchanged. Every other item is reported changed and
        // rebound on each diff. While typing, the bar always counts as unchanged, so it is not
        // rebound mid-input.
        return if(oldItem is SearchVM.SearchItem.SearchBar && newItem is SearchVM.SearchItem.SearchBar) {
            if(newItem.state.isTyping) {
                true
            } else {
                oldItem == newItem
            }
        } else {
            false
        }
    }
}
