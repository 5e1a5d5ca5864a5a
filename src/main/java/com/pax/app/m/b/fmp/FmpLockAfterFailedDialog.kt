/*
 * Shows the caller's device image with two buttons that report the user's choice to lockRequested.
 * lockBtn passes true and dontLockBtn passes false, and each then dismisses the dialog.
 */
package com.pax.app.m.b.fmp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.pax.app.R
import com.pax.app.binding.DialogLockAfterFailedBinding
import com.pax.app.dialog2.BaseInfoDialog

class FmpLockAfterFailedDialog(
    context: Context,
    @DrawableRes private val imageRes: Int,
    private val lockRequested: (lock: Boolean) -> Unit,
) : BaseInfoDialog(
    context = context,
    title = R.string.fmp_lock_after_failed_title,
    iconRes = null,
    contentRes = R.layout.dialog_lock_after_failed_fmp,
) {

    /**
     * Assigned only in inflateLayout and read after super.onCreate, so the base class must inflate
     * the content before onCreate wires the buttons.
     */
    private lateinit var subBinding: DialogLockAfterFailedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // imageRes must be a drawable resource id, as @DrawableRes marks it. It is applied once,
        // when the dialog is created.
        subBinding.deviceIv.setImageResource(imageRes)
        subBinding.dontLockBtn.setOnClickListener {
            lockRequested(false)
            dismiss()
        }
        subBinding.lockBtn.setOnClickListener {
            lockRequested(true)
            dismiss()
        }
    }

    override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
        subBinding = DialogLockAfterFailedBinding.inflate(LayoutInflater.from(context), parent, true)
        return subBinding.root
    }
}
