/*
 * Sends Action.Search to the search view model when the location header's back view is tapped.
 */
package com.pax.app.fragments.search

import android.view.View
import com.pax.app.activity.vms.SearchVM

class LocationHeaderBackClickListener(private val vm: SearchVM) : View.OnClickListener {
    override fun onClick(view: View) {
        vm.handleAction(SearchVM.Action.Search)
    }
}
