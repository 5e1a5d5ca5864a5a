/*
 * Sends Action.Focus to the search view model when the default header's filter container is
 * tapped.
 */
package com.pax.app.fragments.search

import android.view.View
import com.pax.app.activity.vms.SearchVM

class FilterContainerClickListener(private val vm: SearchVM) : View.OnClickListener {
    override fun onClick(view: View) {
        vm.handleAction(SearchVM.Action.Focus)
    }
}
