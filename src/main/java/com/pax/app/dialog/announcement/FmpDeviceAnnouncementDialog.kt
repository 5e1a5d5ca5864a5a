/*
 * Shows a two-step announcement dialog built on BaseInfoDialog. The first step shows a message
 * chosen by loggedIn. Tapping the next button or the map image redraws the same dialog as a second
 * step. Only a tap in that second step runs one of the callbacks and closes the dialog.
 */
package com.pax.app.dialog.announcement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pax.app.R
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.binding.DialogFmpDeviceAnnouncementBinding
import com.pax.app.dialog2.BaseInfoDialog
import com.pax.app.extensions.drawableResId
import com.pax.peace.models.ShellColor

class FmpDeviceAnnouncementDialog(
  context: Context,
  private val loggedIn: Boolean,
  private val handleFmpGpsEnable: () -> Unit,
  private val handleSignUp: () -> Unit,
  private val handleLogIn: () -> Unit
) : BaseInfoDialog(context, R.string.fmp_device_announcement_title1, null, R.layout.dialog_fmp_device_announcement) {

  /**
   * Assigned in inflateLayout while the base onCreate runs, so it is set before this class's
   * onCreate uses it.
   */
  private lateinit var subBinding: DialogFmpDeviceAnnouncementBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    subBinding.msgTv.text = context.getString(if (loggedIn) R.string.fmp_device_announcement_logged_in_msg1 else R.string.fmp_device_announcement_logged_out_msg1)
    // The first-step listeners only switch state, and bindSignUpState replaces nextBtn's listener,
    // so no callback fires on the first tap.
    subBinding.nextBtn.setOnClickListener { bindSignUpState() }
    subBinding.mapIv.setOnClickListener { bindSignUpState() }
  }

  private fun bindSignUpState() {
    getBinding().titleTv.setText(R.string.fmp_device_announcement_title2)
    subBinding.msgTv.text = context.getString(R.string.fmp_device_announcement_msg2)
    subBinding.signalStrengthView.visibility = View.VISIBLE
    // The signal view gets fixed values rather than a live scan result.
    subBinding.signalStrengthView.setInfo(FindMyPaxSignalVM.ScanState.ScanResults(ShellColor.ShellColorSet.SetOption7.drawableResId, -82, null, null, false))
    subBinding.mapIv.visibility = View.GONE
    subBinding.locationTv.visibility = View.GONE
    subBinding.timeTv.visibility = View.GONE
    subBinding.mapPinIv.visibility = View.GONE
    subBinding.mapPinCircleIv.visibility = View.GONE
    subBinding.nextBtn.setText(if (loggedIn) R.string.fmp_device_announcement_enable_btn else R.string.fmp_device_announcement_sign_up_btn)
    // Logged-in users get a single enable button, while logged-out users get sign up on nextBtn
    // plus a separate log-in button.
    subBinding.logInBtn.visibility = if (loggedIn) View.GONE else View.VISIBLE
    subBinding.logInBtn.setOnClickListener { handleLogIn(); dismiss() }
    subBinding.nextBtn.setOnClickListener { if (loggedIn) handleFmpGpsEnable() else handleSignUp(); dismiss() }
  }

  override fun inflateLayout(layoutId: Int, parent: ViewGroup): View {
    // layoutId is not used here, because the generated binding chooses the layout and attaches it
    // to the base content container.
    subBinding = DialogFmpDeviceAnnouncementBinding.inflate(LayoutInflater.from(context), parent, true)
    return subBinding.getRootView()
  }
}
