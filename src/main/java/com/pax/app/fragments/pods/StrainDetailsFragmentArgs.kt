/*
 * Rebuilds the strain-details arguments from the Bundle written by the product navigation action,
 * checking each key in turn and enforcing which ones are required. strainId must be present and
 * non-null. podSerialNumber and filterParameters fall back to null, and isQrCodeScan falls back to
 * false, when their keys are absent.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.activity.vms.SearchVM
import java.io.Serializable

data class StrainDetailsFragmentArgs(
  val strainId: String,
  val podSerialNumber: String?,
  val filterParameters: SearchVM.FilterSettings?,
  val isQrCodeScan: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): StrainDetailsFragmentArgs {
      // Sets the class loader so that bundle.get can unmarshal a Parcelable or Serializable filter
      // settings object from the app's own classes.
      bundle.setClassLoader(StrainDetailsFragmentArgs::class.java.classLoader)
      val __strainId : String?
      if (bundle.containsKey("strainId")) {
        __strainId = bundle.getString("strainId")
        // A key stored with a null value counts as present, so it needs its own check apart from
        // the missing-key case.
        if (__strainId == null) {
            throw IllegalArgumentException(
                "Argument \"strainId\" is marked as non-null but was passed a null value."
            )
        }
      } else {
        throw IllegalArgumentException(
            "Required argument \"strainId\" is missing and does not " +
            "have an android:defaultValue"
        )
      }
      val __podSerialNumber : String?
      if (bundle.containsKey("podSerialNumber")) {
        __podSerialNumber = bundle.getString("podSerialNumber")
      } else {
        __podSerialNumber = null
      }
      val __filterParameters : SearchVM.FilterSettings?
      if (bundle.containsKey("filterParameters")) {
        if (Parcelable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java) ||
            Serializable::class.java.isAssignableFrom(SearchVM.FilterSettings::class.java)) {
          // A key holding null yields null here rather than an error. The cast throws
          // ClassCastException if the stored value is some other type.
          __filterParameters = bundle.get("filterParameters") as SearchVM.FilterSettings?
        } else {
          throw UnsupportedOperationException(SearchVM.FilterSettings::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __filterParameters = null
      }
      val __isQrCodeScan : Boolean
      if (bundle.containsKey("isQrCodeScan")) {
        // For example, a Bundle without this key gives isQrCodeScan = false, the same result as an
        // explicit false.
        __isQrCodeScan = bundle.getBoolean("isQrCodeScan")
      } else {
        __isQrCodeScan = false
      }
      return StrainDetailsFragmentArgs(__strainId, __podSerialNumber, __filterParameters,
          __isQrCodeScan)
    }
  }
}
