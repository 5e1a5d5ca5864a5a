/*
 * Turns the manage-device callback into a click listener; the view is ignored.
 */
package com.pax.app.widgets.drawer

import android.view.View

internal class ManageDeviceClickListener(private val onManageDeviceClick: () -> Unit) :
    View.OnClickListener {
    override fun onClick(view: View) {
        onManageDeviceClick()
    }
}
