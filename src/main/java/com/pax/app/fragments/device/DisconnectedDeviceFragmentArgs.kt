/*
 * Holds the two arguments the disconnected-device screen needs and rebuilds them from the Bundle
 * that a navigation action wrote. fromBundle rejects any Bundle that lacks either key, so a
 * successfully built instance always has both values.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import androidx.navigation.NavArgs

public data class DisconnectedDeviceFragmentArgs(
  public val deviceSerialNumber: String,
  public val startScanning: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DisconnectedDeviceFragmentArgs {
      // Setting the class loader before any read lets the Bundle unparcel its values with this
      // class's loader.
      bundle.classLoader = DisconnectedDeviceFragmentArgs::class.java.classLoader
      val __deviceSerialNumber : String?
      if (bundle.containsKey("deviceSerialNumber")) {
        __deviceSerialNumber = bundle.getString("deviceSerialNumber")
        // A key that is present but mapped to null is rejected just like a missing key, so the
        // constructor never receives a null serial number.
        if (__deviceSerialNumber == null) {
          throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
      }
      val __startScanning : Boolean
      if (bundle.containsKey("startScanning")) {
        // getBoolean is called only after containsKey, because it returns false for a missing key
        // and would hide the absence.
        __startScanning = bundle.getBoolean("startScanning")
      } else {
        throw IllegalArgumentException("Required argument \"startScanning\" is missing and does not have an android:defaultValue")
      }
      return DisconnectedDeviceFragmentArgs(__deviceSerialNumber, __startScanning)
    }
  }
}
