/*
 * Labels spinner entries for the log screen, using the same text in the closed spinner and in its
 * drop-down list.
 */
package com.pax.app.secret.logs

import android.content.Context
import com.pax.app.widgets.ChevronSpinnerAdapter
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem

class LogDeviceSpinnerAdapter(
    context: Context,
    items: List<SpinnerItem>
) : ChevronSpinnerAdapter<SpinnerItem>(context, items) {
    override fun getDisplayLabel(item: SpinnerItem, context: Context): String {
        return getDropDownLabel(item, context)
    }

    override fun getDropDownLabel(item: SpinnerItem, context: Context): String {
        return when (item) {
            SpinnerItem.None -> "Select device 1"
            is SpinnerItem.Option<*> -> {
                // Option items are cast to SecretLogDeviceVm, and the label is the device name
                // with its model in brackets.
                val device = item.item as SecretLogDeviceVm
                "${device.name} [${device.model}]"
            }
        }
    }
}
