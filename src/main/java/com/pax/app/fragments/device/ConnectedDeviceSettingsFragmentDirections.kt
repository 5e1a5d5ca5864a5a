/*
 * Supplies the two navigation directions available from the connected-device settings screen. One
 * leads back to the disconnected-device screen with a serial number and a scan flag; the other
 * leads to the user destination with a User object. Each factory returns a private data class
 * whose action id and argument Bundle are read by the navigation controller.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.account.UserNavigationFragment.User
import java.io.Serializable

public class ConnectedDeviceSettingsFragmentDirections private constructor() {
  public companion object {
    /**
     * The keys deviceSerialNumber and startScanning match what
     * DisconnectedDeviceFragmentArgs.fromBundle reads, and both must be present for that read to
     * succeed.
     */
    @JvmStatic
    public fun actionToScanDevice(deviceSerialNumber: String, startScanning: Boolean):
        NavDirections =
        ActionConnectedDeviceSettingsFragmentToDisconnectedDeviceFragment(deviceSerialNumber,
        startScanning)

    @JvmStatic
    public fun actionToUser(user: User): NavDirections =
        ActionConnectedDeviceSettingsFragmentToUser(user)
  }

  private data class ActionConnectedDeviceSettingsFragmentToDisconnectedDeviceFragment(
    val deviceSerialNumber: String,
    val startScanning: Boolean
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_connectedDeviceSettingsFragment_to_disconnectedDeviceFragment

    /**
     * Both values are a String and a primitive, so no Parcelable or Serializable check is needed
     * here.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        result.putBoolean("startScanning", this.startScanning)
        return result
      }
  }

  private data class ActionConnectedDeviceSettingsFragmentToUser(
    val user: User
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_connectedDeviceSettingsFragment_to_user

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Uses Parcelable when User implements it, falls back to Serializable, and throws
        // UnsupportedOperationException otherwise. The choice depends on the User class, not the
        // instance.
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
