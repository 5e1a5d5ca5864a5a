package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.peace.models.Model
import java.io.Serializable

/**
 * The arguments needed to pass in to the [EducationalVideoFragment]
 * @see [EducationalVideoFragment]
 *
 * @param model [Model]
 */
data class EducationalVideoFragmentArgs constructor(
  val model: Model
) : NavArgs {

  companion object {
    /**
     * Responsible for taking a [Bundle] of arguments passed to [EducationalVideoFragment]
     * @see [EducationalVideoFragment]
     *
     * @param bundle A bundle of arguments extracted from the intent when a new
     * [EducationalVideoFragment] is instantiated
     *
     * @return A [EducationalVideoFragmentArgs] with a usable [Model]
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): EducationalVideoFragmentArgs {
      // The class loader is set before reading so a Parcelable or Serializable model can be
      // rebuilt with this app's classes.
      bundle.setClassLoader(EducationalVideoFragmentArgs::class.java.getClassLoader())
      val __model : Model?
      if (bundle.containsKey("model")) {
        if (Parcelable::class.java.isAssignableFrom(Model::class.java) ||
            Serializable::class.java.isAssignableFrom(Model::class.java)) {
          // A value of another type under "model" fails this cast with ClassCastException.
          __model = bundle.get("model") as Model?
        } else {
          throw UnsupportedOperationException(Model::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but null is rejected, just like a missing key, because model is
        // non-null.
        if (__model == null) {
          throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
      }
      return EducationalVideoFragmentArgs(__model)
    }
  }
}
