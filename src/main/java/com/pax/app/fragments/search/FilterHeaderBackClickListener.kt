/*
 * Sends Action.Refresh to the search view model when the filter header's back icon is tapped.
 */
package com.pax.app.fragments.search

import android.view.View
import com.pax.app.activity.vms.SearchVM

class FilterHeaderBackClickListener(private val vm: SearchVM) : View.OnClickListener {
    override fun onClick(view: View) {
        vm.handleAction(SearchVM.Action.Refresh)
    }
}
