/*
 * Shows an info dialog with a title and no icon, whose body is inflated from its own binding, and
 * offers one switch that runs the enableGps callback and then closes the dialog. subBinding is
 * only assigned in inflateLayout, so onCreate's read of it after super.onCreate throws if
 * inflateLayout has not run by then.
 */
package com.pax.app.dialog.upsell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.SignalToGpsUpsellBinding as DialogFmpSignalToGpsUpsellBinding
import com.pax.app.dialog2.BaseInfoDialog

class FmpSignalToGpsUpsellDialog(context: Context, private val enableGps: () -> Unit) :
    BaseInfoDialog(context, R.string.fmp_signal_to_gps_upsell_title, null, R.layout.dialog_fmp_signal_to_gps_upsell) {
    private lateinit var subBinding: DialogFmpSignalToGpsUpsellBinding

    override fun inflateLayout(baseLayout: Int, parent: ViewGroup): View {
        // Passing true attaches the inflated view to parent directly, and its root is returned.
        subBinding = DialogFmpSignalToGpsUpsellBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback runs before dismiss, so it still executes while the dialog is showing.
        subBinding.upsellSwitch.setOnClickListener {
            enableGps.invoke()
            dismiss()
        }
    }
}
