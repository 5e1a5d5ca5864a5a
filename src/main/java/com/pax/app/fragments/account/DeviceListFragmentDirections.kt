/*
 * Builds the navigation actions that leave the device list: to device selection, to managing one
 * device by serial number, and to authentication. Each factory wraps its argument in a private
 * data class. That class packs the argument into a Bundle under a fixed key and supplies the
 * action id that a NavController navigates with.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import java.io.Serializable

class DeviceListFragmentDirections {
  companion object {
    /**
     * The goToAddDevice value is sent under the key isOnBoarding, so the destination reads it by
     * that name.
     */
    public fun actionDeviceListToAddDevice(goToAddDevice: Boolean):
        NavDirections = ActionDeviceListFragmentToSelectDeviceFragment(goToAddDevice)

    /**
     * The serial number is sent under the key deviceSerialNumber, and the action leads to the
     * manage-device destination.
     */
    public fun actionDeviceListToDeviceDetails(deviceSerialNo: String):
        NavDirections = ActionDeviceListFragmentToManageDeviceFragment(deviceSerialNo)

    public fun actionDeviceListToAuthentication(authentication:
        AuthNavigationFragment.Authentication): NavDirections =
        ActionDeviceListFragmentToAuthentication(authentication)
  }

  private data class ActionDeviceListFragmentToSelectDeviceFragment(
    public val isOnBoarding: Boolean
  ) : NavDirections {
    /**
     * A primitive boolean is always written, so the key is present whether the value is true or
     * false.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isOnBoarding", this.isOnBoarding)
      return result
    }

    override fun getActionId(): Int =
        R.id.action_deviceListFragment_to_selectDeviceFragment
  }

  private data class ActionDeviceListFragmentToManageDeviceFragment(
    public val deviceSerialNumber: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      return result
    }

    override fun getActionId(): Int = R.id.action_deviceListFragment_to_manageDeviceFragment
  }

  private data class ActionDeviceListFragmentToAuthentication(
    public val authentication: AuthNavigationFragment.Authentication
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "authentication" must match the one AuthFragmentArgs.fromBundle reads.
      if (Parcelable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java)) {
        result.putParcelable("authentication", this.authentication as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java)) {
        result.putSerializable("authentication", this.authentication as Serializable)
      } else {
        throw UnsupportedOperationException(AuthNavigationFragment.Authentication::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_deviceListFragment_to_authentication
  }
}
