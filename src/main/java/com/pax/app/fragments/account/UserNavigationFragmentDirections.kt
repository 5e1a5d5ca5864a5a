/*
 * Provides the navigation actions out of the user navigation screen: five argument-free actions to
 * fixed destinations, and one that carries a device serial number to the manage-device screen.
 * Companion members can be reached through the class name, so callers need not use the companion's
 * own name.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class UserNavigationFragmentDirections {
  companion object actionUserNavigationToManageDevice {
    public fun manageDevice(deviceSerialNumber: String):
        NavDirections = ActionUserNavigationFragmentToManageDeviceFragment(deviceSerialNumber)

    /**
     * ActionOnlyNavDirections carries only the action id and an empty argument Bundle.
     */
    public fun androidNotifications(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userNavigationFragment_to_androidNotificationsFragment)

    public fun deviceList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userNavigationFragment_to_deviceListFragment)

    public fun myPods(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userNavigationFragment_to_myPodsFragment)

    public fun userOverview(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userNavigationFragment_to_userFragment)

    public fun accountSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userNavigationFragment_to_accountSettingsFragment)
  }

  private data class ActionUserNavigationFragmentToManageDeviceFragment(
    public val deviceSerialNumber: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // This uses the same key as the device-list action to manageDeviceFragment, so both paths
      // pass the serial number the same way.
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      return result
    }

    override fun getActionId(): Int = R.id.action_userNavigationFragment_to_manageDeviceFragment
  }
}
