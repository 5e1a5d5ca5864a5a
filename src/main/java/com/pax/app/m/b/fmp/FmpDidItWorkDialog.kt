/*
 * Shows a two-button dialog and passes the user's answer to the userFoundDevice callback. The
 * found-it button reports true and the gave-up button reports false. Either button calls the
 * callback first and then dismisses the dialog.
 */
package com.pax.app.m.b.fmp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.FmpDidItWorkBinding
import com.pax.app.dialog2.BaseInfoDialog

class FmpDidItWorkDialog(
    context: Context,
    private val userFoundDevice: (userFoundDevice: Boolean) -> Unit,
) : BaseInfoDialog(
    context = context,
    title = R.string.fmp_did_it_work_title,
    iconRes = null,
    contentRes = R.layout.dialog_fmp_did_it_work,
) {

    /**
     * Assigned only in inflateLayout. onCreate reads it after super.onCreate, so the base class
     * must have called inflateLayout by then, or the lateinit access throws.
     */
    private lateinit var subBinding: FmpDidItWorkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subBinding.gaveUpButton.setOnClickListener {
            userFoundDevice(false)
            dismiss()
        }

        subBinding.foundItButton.setOnClickListener {
            userFoundDevice(true)
            dismiss()
        }
    }

    override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
        // Passing true attaches the inflated view to parent, and the same root is returned to the
        // caller.
        subBinding = FmpDidItWorkBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }
}
