/*
 * Rebuilds the shake-to-pair screen's navigation arguments from a Bundle, which must hold one
 * non-null model entry. Reading fails with an exception instead of returning partial arguments, so
 * a caller can rely on model being set once fromBundle returns.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.peace.models.Model
import java.io.Serializable

data class ShakeToPairFragmentArgs(
  val model: Model
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ShakeToPairFragmentArgs {
      // The class loader is set before bundle.get so that app classes stored in the bundle can be
      // unmarshalled.
      bundle.classLoader = ShakeToPairFragmentArgs::class.java.classLoader
      val __model : Model?
      if (bundle.containsKey("model")) {
        if (Parcelable::class.java.isAssignableFrom(Model::class.java) ||
            Serializable::class.java.isAssignableFrom(Model::class.java)) {
          __model = bundle.get("model") as Model?
        } else {
          throw UnsupportedOperationException("${Model::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, with a different message from a
        // missing key.
        if (__model == null) {
          throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
      }
      return ShakeToPairFragmentArgs(__model)
    }
  }
}
