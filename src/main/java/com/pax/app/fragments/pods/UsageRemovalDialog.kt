/*
 * Shows a yes/no confirmation dialog on top of BaseInfoDialog, with a fixed title and layout.
 * Accepting runs the supplied callback and then closes the dialog; declining only closes it.
 */
package com.pax.app.fragments.pods

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.UsageRemovalConfirmationDialogBinding
import com.pax.app.dialog2.BaseInfoDialog

/**
 * Dialog for confirmation to remove a usage item
 */
class UsageRemovalDialog(
        context: Context,
        private val onConfirmationClick: () -> Unit
) : BaseInfoDialog(context, R.string.usage_removal_dialog_title, null, R.layout.dialog_usage_removal_confirmation) {
  /**
   * This is set only in inflateLayout. onCreate reads it after super.onCreate, so reading it
   * before the layout is inflated throws.
   */
  private lateinit var subBinding: UsageRemovalConfirmationDialogBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback runs before dismiss, so it runs while the dialog is still showing.
    subBinding.acceptText.setOnClickListener {
      onConfirmationClick()
      dismiss()
    }
    subBinding.declineText.setOnClickListener { dismiss() }
  }

  override fun inflateLayout(id: Int, parent: ViewGroup): View {
    // Passing true attaches the inflated layout to parent directly.
    subBinding = UsageRemovalConfirmationDialogBinding.inflate(LayoutInflater.from(context), parent, true)
    return subBinding.rootView
  }
}
