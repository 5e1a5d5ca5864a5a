/*
 * Sends Action.Dismiss to the search view model when the default header's search button is
 * clicked.
 */
package com.pax.app.fragments.search

import android.view.View
import com.pax.app.activity.vms.SearchVM

class SearchButtonClickListener(private val vm: SearchVM) : View.OnClickListener {
    override fun onClick(view: View) {
        vm.handleAction(SearchVM.Action.Dismiss)
    }
}
