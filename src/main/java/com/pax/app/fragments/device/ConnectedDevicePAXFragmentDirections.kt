/*
 * Builds the NavDirections that the connected-device screen hands to the navigation controller.
 * Each companion factory wraps its arguments in a private data class. That class's getActionId
 * names a navigation action resource, and its getArguments packs the fields into a fresh Bundle
 * under fixed string keys. The outer class has a private constructor, so it is used only through
 * these static factories. Destinations read the same keys back, so a key renamed here must change
 * on the receiving side too; for example, the disconnected-device action writes the keys that
 * DisconnectedDeviceFragmentArgs.fromBundle requires.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.ShellColor
import java.io.Serializable

public class ConnectedDevicePAXFragmentDirections private constructor() {
  public companion object {
    /**
     * Only the serial number travels with this action, stored as a String under the key
     * deviceSerialNumber.
     */
    @JvmStatic
    public fun actionToDeviceDetails(deviceSerialNumber: String):
        NavDirections =
        ActionConnectedDevicePAXFragmentToConnectedDeviceSettingsFragment(deviceSerialNumber)

    /**
     * Carries both the serial number and the startScanning flag. The receiving
     * DisconnectedDeviceFragmentArgs.fromBundle throws if either key is absent, so getArguments
     * writes both.
     */
    @JvmStatic
    public fun actionToDisconnectedDevice(deviceSerialNumber: String, startScanning: Boolean):
        NavDirections = ActionConnectedDevicePAXFragmentToDisconnectedDeviceFragment(deviceSerialNumber,
        startScanning)

    /**
     * Takes three object arguments. Each must be Parcelable or Serializable, or getArguments on
     * the returned directions throws.
     */
    @JvmStatic
    public fun actionToFirmwareUpdate(
      device: PAXDevice,
      shellColor: ShellColor,
      firmwareDetails: FirmwareDetails
    ): NavDirections = ActionConnectedDevicePAXFragmentToFirmwareFragment(device, shellColor,
        firmwareDetails)

    /**
     * The action id here points to the notifications fragment. No arguments are passed, so
     * ActionOnlyNavDirections supplies an empty argument set.
     */
    @JvmStatic
    public fun actionToDeviceSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_connectedDevicePAXFragment_to_notificationsFragment)

    /**
     * The User object is handed to the action that leads to the manage-device fragment.
     */
    @JvmStatic
    public fun actionToUserNavigation(user: User): NavDirections =
        ActionConnectedDevicePAXFragmentToManageDeviceFragment(user)

    /**
     * Wraps the Authentication value for the authentication action; the value is packed into a
     * Bundle only when getArguments is called.
     */
    @JvmStatic
    public fun actionToAuthNavigation(authentication: Authentication): NavDirections =
        ActionConnectedDevicePAXFragmentToAuthentication(authentication)
  }

  /**
   * As a data class, two instances with the same serial number are equal, so directions compare by
   * value.
   */
  private data class ActionConnectedDevicePAXFragmentToConnectedDeviceSettingsFragment(
    val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_connectedDevicePAXFragment_to_connectedDeviceSettingsFragment

    /**
     * A new Bundle is built on every call, so changes made to one returned Bundle do not affect
     * later calls.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        return result
      }
  }

  private data class ActionConnectedDevicePAXFragmentToDisconnectedDeviceFragment(
    val deviceSerialNumber: String,
    val startScanning: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_connectedDevicePAXFragment_to_disconnectedDeviceFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("deviceSerialNumber", this.deviceSerialNumber)
        result.putBoolean("startScanning", this.startScanning)
        return result
      }
  }

  /**
   * Holds the device, its shell colour and the firmware details together, so the firmware screen
   * receives all three in one Bundle.
   */
  private data class ActionConnectedDevicePAXFragmentToFirmwareFragment(
    val device: PAXDevice,
    val shellColor: ShellColor,
    val firmwareDetails: FirmwareDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_connectedDevicePAXFragment_to_firmwareFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the runtime object, so the same branch is
        // taken on every call. Parcelable wins when a type implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(PAXDevice::class.java)) {
          result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PAXDevice::class.java)) {
          result.putSerializable("device", this.device as Serializable)
        } else {
          // Reached only if PAXDevice implements neither interface. The exception surfaces when
          // the arguments are read, not when the directions are created.
          throw UnsupportedOperationException(PAXDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // ShellColor goes through the same choice, Parcelable first and Serializable second, under
        // the key shellColor.
        if (Parcelable::class.java.isAssignableFrom(ShellColor::class.java)) {
          result.putParcelable("shellColor", this.shellColor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShellColor::class.java)) {
          result.putSerializable("shellColor", this.shellColor as Serializable)
        } else {
          throw UnsupportedOperationException(ShellColor::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // FirmwareDetails is checked last, so a failure here happens after device and shellColor
        // were already written to a Bundle that is then discarded.
        if (Parcelable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
          result.putParcelable("firmwareDetails", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
          result.putSerializable("firmwareDetails", this.firmwareDetails as Serializable)
        } else {
          throw UnsupportedOperationException(FirmwareDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionConnectedDevicePAXFragmentToManageDeviceFragment(
    val user: User
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_connectedDevicePAXFragment_to_manageDeviceFragment

    /**
     * The user is stored under the key user, the name by which the destination must read it.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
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

  private data class ActionConnectedDevicePAXFragmentToAuthentication(
    val authentication: Authentication
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_connectedDevicePAXFragment_to_authentication

    /**
     * Uses the same packing rule as the other object arguments: Parcelable first, Serializable
     * second, otherwise an UnsupportedOperationException.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Authentication::class.java)) {
          result.putParcelable("authentication", this.authentication as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Authentication::class.java)) {
          result.putSerializable("authentication", this.authentication as Serializable)
        } else {
          throw UnsupportedOperationException(Authentication::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
