/*
 * Rebuilds the firmware update start screen's arguments from a Bundle, reading device, shellColor
 * and firmwareDetails in that order. Each key must be present, of a Parcelable or Serializable
 * type and non-null. The first failing key stops the read with an exception, so later keys go
 * unchecked. On success, all three values go to the data class constructor.
 */
package com.pax.app.fragments.dfu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.peace.devices.PAXDevice
import com.pax.peace.models.ShellColor
import java.io.Serializable

data class FirmwareUpdateStartFragmentArgs(
  val device: PAXDevice,
  val shellColor: ShellColor,
  val firmwareDetails: FirmwareDetails
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FirmwareUpdateStartFragmentArgs {
      // The class loader is set before any get, so the bundle can unmarshal app classes such as
      // PAXDevice.
      bundle.classLoader = FirmwareUpdateStartFragmentArgs::class.java.classLoader
      val __device : PAXDevice?
      if (bundle.containsKey("device")) {
        // The check tests the declared class, not the stored value, so it decides the same way on
        // every call. A stored value of the wrong type would fail at the cast below with
        // ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(PAXDevice::class.java) ||
            Serializable::class.java.isAssignableFrom(PAXDevice::class.java)) {
          __device = bundle.get("device") as PAXDevice?
        } else {
          throw UnsupportedOperationException("${PAXDevice::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null gets a different message from a missing key.
        if (__device == null) {
          throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
      }
      val __shellColor : ShellColor?
      if (bundle.containsKey("shellColor")) {
        if (Parcelable::class.java.isAssignableFrom(ShellColor::class.java) ||
            Serializable::class.java.isAssignableFrom(ShellColor::class.java)) {
          __shellColor = bundle.get("shellColor") as ShellColor?
        } else {
          throw UnsupportedOperationException("${ShellColor::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__shellColor == null) {
          throw IllegalArgumentException("Argument \"shellColor\" is marked as non-null but was passed a null value.")
        }
      } else {
        // For example, a bundle holding device and firmwareDetails but no shellColor passes the
        // device check and throws here, before firmwareDetails is read.
        throw IllegalArgumentException("Required argument \"shellColor\" is missing and does not have an android:defaultValue")
      }
      val __firmwareDetails : FirmwareDetails?
      if (bundle.containsKey("firmwareDetails")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareDetails::class.java)) {
          __firmwareDetails = bundle.get("firmwareDetails") as FirmwareDetails?
        } else {
          throw UnsupportedOperationException("${FirmwareDetails::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmwareDetails\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firmwareDetails\" is missing and does not have an android:defaultValue")
      }
      // The null checks above smart-cast the nullable locals, so they can be passed as the
      // constructor's non-null parameters.
      return FirmwareUpdateStartFragmentArgs(__device, __shellColor, __firmwareDetails)
    }
  }
}
