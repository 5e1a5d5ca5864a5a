/*
 * Gives the disconnected-device screen its outgoing navigation directions. Two actions carry a
 * device serial number to a connected-device screen, and one carries a User to the device list.
 * Each factory wraps its argument in a private data class. That class reports an action id and
 * writes the argument into a new Bundle when getArguments is called.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.account.UserNavigationFragment.User
import java.io.Serializable

public class DisconnectedDeviceFragmentDirections private constructor() {
  public companion object {
    /**
     * Targets the action to the connected-device Era fragment, passing only the serial number
     * under the key deviceSerialNumber.
     */
    @JvmStatic
    public fun actionGlobalAppUpdateFragment(deviceSerialNumber: String): NavDirections =
        ActionDisconnectedDeviceFragmentToConnectedDeviceEraFragment(deviceSerialNumber)

    /**
     * Leads to the connected-device PAX fragment with the serial number; that screen's outgoing
     * actions are built by ConnectedDevicePAXFragmentDirections.
     */
    @JvmStatic
    public fun actionGlobalFragmentPosUpdate(deviceSerialNumber: String): NavDirections =
        ActionDisconnectedDeviceFragmentToConnectedDevicePAXFragment(deviceSerialNumber)

    /**
     * The User object must be Parcelable or Serializable, or getArguments on the returned
     * directions throws.
     */
    @JvmStatic
    public fun actionGlobalDeviceListFragment(user: User): NavDirections =
        ActionDisconnectedDeviceFragmentToDeviceListFragment(user)
  }

  private data class ActionDisconnectedDeviceFragmentToConnectedDeviceEraFragment(
    val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_disconnectedDeviceFragment_to_connectedDeviceEraFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        return result
      }
  }

  private data class ActionDisconnectedDeviceFragmentToConnectedDevicePAXFragment(
    val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_disconnectedDeviceFragment_to_connectedDevicePAXFragment

    /**
     * Writes the same single key as the Era action; the two classes differ only in their action
     * id.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        return result
      }
  }

  private data class ActionDisconnectedDeviceFragmentToDeviceListFragment(
    val user: User
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_disconnectedDeviceFragment_to_deviceListFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Picks Parcelable first and Serializable second based on the User class. A User
        // implementing neither raises UnsupportedOperationException from getArguments.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("user", this.user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("user", this.user as Serializable)
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
