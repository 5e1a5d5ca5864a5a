package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.peace.models.Model
import java.io.Serializable

/**
 * The arguments needed to pass in to the [ProductUsageFragment]
 * @see [ProductUsageFragment]
 *
 * @param model [Model]
 * @param deviceSerialNumber The device serial number
 */
data class ProductUsageFragmentArgs(
    val model: Model,
    val deviceSerialNumber: String
) : NavArgs {

  companion object {
    /**
     * Responsible for taking a [Bundle] of arguments passed to [ProductUsageFragment]
     * @see [ProductUsageFragment]
     *
     * @param bundle A bundle of arguments extracted from the intent when a new
     * [ProductUsageFragment] is instantiated
     *
     * @return A [ProductUsageFragmentArgs] with a usable [Model] and
     * a usable serialNumber [String]
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductUsageFragmentArgs {
      // The class loader is set before reading so the model can be unmarshalled with this app's
      // classes.
      bundle.setClassLoader(ProductUsageFragmentArgs::class.java.getClassLoader())
      val __model : Model?
      if (bundle.containsKey("model")) {
        if (Parcelable::class.java.isAssignableFrom(Model::class.java) ||
            Serializable::class.java.isAssignableFrom(Model::class.java)) {
          // A non-Model value under "model" throws ClassCastException here.
          __model = bundle.get("model") as Model?
        } else {
          throw UnsupportedOperationException(Model::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null stored under the key is refused, the same as an absent key.
        if (__model == null) {
          throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
      }
      // This is checked after model, so a bundle missing both arguments reports model first.
      val __deviceSerialNumber : String?
      if (bundle.containsKey("deviceSerialNumber")) {
        // getString returns null both for a stored null and for a non-String value under this key,
        // so both cases fail below.
        __deviceSerialNumber = bundle.getString("deviceSerialNumber")
        if (__deviceSerialNumber == null) {
          throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
      }
      return ProductUsageFragmentArgs(__model, __deviceSerialNumber)
    }
  }
}
