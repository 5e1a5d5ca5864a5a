/*
 * Shows a fuel gage announcement in the standard BaseInfoDialog card, with its own content layout
 * whose close button cancels the dialog.
 */
package com.pax.app.dialog.announcement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.binding.FuelGageAnnouncementBinding as DialogFuelGageAnnouncementBinding
import com.pax.app.dialog2.BaseInfoDialog

class FuelGageAnnouncementDialog(context: Context) : BaseInfoDialog(context, R.string.know_when_low, null, R.layout.dialog_fuel_gage_announcement) {

  /**
   * Assigned in inflateLayout during super.onCreate, so it exists before the listener below is
   * attached.
   */
  private lateinit var subBinding: DialogFuelGageAnnouncementBinding

  override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
    subBinding = DialogFuelGageAnnouncementBinding.inflate(LayoutInflater.from(context), parent, true)
    return subBinding.getRootView()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    subBinding.closeBtn.setOnClickListener { cancel() }
  }
}
