package com.pax.app.fragments.search

import android.view.View
import com.pax.app.activity.vms.SearchVM

/**
 * Dispatches UseCurrentLocation whenever the location area of the default header is tapped.
 */
class LocationContainerClickListener(private val vm: SearchVM) : View.OnClickListener {
    override fun onClick(view: View) {
        vm.handleAction(SearchVM.Action.UseCurrentLocation)
    }
}
