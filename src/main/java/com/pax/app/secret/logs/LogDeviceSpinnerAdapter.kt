package com.pax.app.secret.logs

import android.content.Context
import com.pax.app.widgets.PaxSpinnerAdapter
import com.pax.app.widgets.PaxSpinnerAdapter.PAXSpinnerOption

/**
 * The closed spinner and its dropdown show the same label.
 */
class LogDeviceSpinnerAdapter(
    context: Context,
    items: List<PAXSpinnerOption>
) : PaxSpinnerAdapter<PAXSpinnerOption>(context, items) {
    override fun getDisplayLabel(item: PAXSpinnerOption, context: Context): String {
        return getDropDownLabel(item, context)
    }

    override fun getDropDownLabel(item: PAXSpinnerOption, context: Context): String {
        return when (item) {
            PAXSpinnerOption.PaxSpinnerEmpty -> "Select device 1"
            is PAXSpinnerOption.Option<*> -> {
                // Option values must be SecretLogDeviceVm, or this cast throws ClassCastException.
                val device = item.value as SecretLogDeviceVm
                "${device.name} [${device.model}]"
            }
        }
    }
}
