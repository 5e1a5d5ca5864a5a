/*
 * Shows the count of active filter chips on the header badge, refreshed each time the observed
 * search pager emits.
 */
package com.pax.app.fragments.search

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.paging.Pager
import com.pax.app.R
import com.pax.app.activity.vms.SearchVM

class FilterBadgeObserver(private val headerView: View, private val vm: SearchVM) : Observer<Pager<String, SearchVM.Result>> {
    /**
     * The emitted pager is ignored; each emission only triggers a fresh read of filterSettings.
     */
    override fun onChanged(result: Pager<String, SearchVM.Result>) {
        val badge = headerView.findViewById<TextView>(R.id.search_bar_header_filter_badge_tv)
        if (!vm.filterSettings.isEmpty()) {
            val chipCount = vm.filterSettings.chipCount()
            if (chipCount > 0) {
                badge.text = chipCount.toString()
                badge.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the header layout.
                badge.visibility = View.INVISIBLE
            }
        } else {
            badge.visibility = View.INVISIBLE
        }
    }
}
