/*
 * Builds the navigation actions that leave the device fragment. Each companion function returns a
 * private data class that pairs an action id from the navigation resources with a Bundle of its
 * arguments. Because the constructor is private, callers can only get these objects through the
 * companion functions.
 */
package com.pax.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pax.app.R

class DeviceFragmentDirections private constructor() {
  companion object {
    /**
     * Both keys are always written, as DisconnectedDeviceFragmentArgs.fromBundle requires them.
     */
    fun actionDeviceFragmentToDisconnectedDeviceFragment(
      deviceSerialNumber: String = "",
      startScanning: Boolean = false
    ): NavDirections = ActionDeviceFragmentToDisconnectedDeviceFragment(deviceSerialNumber, startScanning)

    /**
     * Unlike the disconnected action, the serial number has no default here and must be given.
     */
    fun actionDeviceFragmentToConnectedDeviceEraFragment(deviceSerialNumber: String): NavDirections =
        ActionDeviceFragmentToConnectedDeviceEraFragment(deviceSerialNumber)
  }

  private data class ActionDeviceFragmentToDisconnectedDeviceFragment(
    val deviceSerialNumber: String,
    val startScanning: Boolean
  ) : NavDirections {
    /**
     * This id has to match an action in the navigation graph, or navigating with it fails.
     */
    override fun getActionId(): Int = R.id.action_deviceFragment_to_disconnectedDeviceFragment

    override fun getArguments(): Bundle {
      // A new Bundle is built on every call, so changing one returned Bundle does not affect the
      // action.
      val result = Bundle()
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      result.putBoolean("startScanning", this.startScanning)
      return result
    }
  }

  private data class ActionDeviceFragmentToConnectedDeviceEraFragment(
    val deviceSerialNumber: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_deviceFragment_to_connectedDeviceEraFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key has to match the argument name that the destination reads.
      result.putString("deviceSerialNumber", this.deviceSerialNumber)
      return result
    }
  }
}
