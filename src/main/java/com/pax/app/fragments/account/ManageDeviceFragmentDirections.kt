/*
 * Builds the NavDirections for the four actions that leave the manage-device screen, and the
 * companion factories are the only way to get them because the constructor is private. The two
 * actions with no arguments wrap only an action id. The rename and find-my-pax actions are private
 * data classes. Their getArguments packs the fields into a new Bundle under keys the destination
 * reads back, as RenameDeviceFragmentArgs does for "deviceSerialNumber".
 */
package com.pax.app.fragments.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

@Suppress("unused")
class ManageDeviceFragmentDirections private constructor() {
  private data class ActionManageDeviceFragmentToRenameDeviceFragment(
    val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_manageDeviceFragment_to_renameDeviceFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This key must match the one that RenameDeviceFragmentArgs.fromBundle requires, or that
        // call throws for a missing argument.
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        return result
      }
  }

  private data class ActionManageDeviceFragmentToFindMyPaxFragment(
    val deviceSerialNumber: String,
    val gpsEnabled: Boolean,
    val shellColorResId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_manageDeviceFragment_to_findMyPaxFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        result.putBoolean("gpsEnabled", this.gpsEnabled)
        // Stored as a plain Int and not checked here; the destination decides how to use it.
        result.putInt("shellColorResId", this.shellColorResId)
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections supplies no arguments, so the destination gets no values from this
     * action.
     */
    fun actionDeviceSelected(): NavDirections =
        ActionOnlyNavDirections(R.id.action_manageDeviceFragment_to_deviceFragment)

    fun actionDeviceMissing(): NavDirections =
        ActionOnlyNavDirections(R.id.action_manageDeviceFragment_to_userFragment)

    fun actionEditDeviceName(deviceSerialNumber: String): NavDirections =
        ActionManageDeviceFragmentToRenameDeviceFragment(deviceSerialNumber)

    fun actionFindMyPaxSignal(
      deviceSerialNumber: String,
      gpsEnabled: Boolean,
      shellColorResId: Int
    ): NavDirections = ActionManageDeviceFragmentToFindMyPaxFragment(deviceSerialNumber, gpsEnabled,
        shellColorResId)
  }
}
