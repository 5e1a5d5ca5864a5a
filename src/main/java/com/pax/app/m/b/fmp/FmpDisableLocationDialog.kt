/*
 * Shows a dialog with one disable button and sends its two outcomes to callbacks. The button runs
 * onDisableClick and dismisses; cancelling runs onCancel instead.
 */
package com.pax.app.m.b.fmp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.FmpDisableBinding
import com.pax.app.dialog2.BaseInfoDialog

class FmpDisableLocationDialog(
    context: Context,
    private val onDisableClick: () -> Unit,
    private val onCancel: () -> Unit,
) : BaseInfoDialog(
    context = context,
    title = R.string.fmp_disable_location,
    iconRes = null,
    contentRes = R.layout.dialog_fmp_disable,
) {

    private lateinit var subBinding: FmpDisableBinding

    /**
     * Android calls cancel() on back press or outside touch when the dialog is cancelable. Because
     * super.cancel runs first, onCancel fires after the dialog closes.
     */
    override fun cancel() {
        super.cancel()
        onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismiss() does not go through cancel(), so this path does not also trigger onCancel.
        subBinding.fmpDisableBtn.setOnClickListener {
            onDisableClick()
            dismiss()
        }
    }

    override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
        subBinding = FmpDisableBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }
}
