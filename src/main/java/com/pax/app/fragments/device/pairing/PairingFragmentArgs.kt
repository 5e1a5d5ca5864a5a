/*
 * Holds the one required navigation argument, a Model, for the pairing screen and rebuilds it from
 * a Bundle. fromBundle throws if the "model" key is absent, if Model is neither Parcelable nor
 * Serializable, or if the stored value is null; otherwise it wraps the value.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.peace.models.Model
import java.io.Serializable

data class PairingFragmentArgs(
    val model: Model
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PairingFragmentArgs {
            // The bundle needs the app's class loader before get() so it can unparcel a Model
            // stored as a Parcelable.
            bundle.classLoader = PairingFragmentArgs::class.java.classLoader
            val __model : Model?
            if (bundle.containsKey("model")) {
                // This tests the Model class itself, not the stored value, so the result is the
                // same on every call.
                if (Parcelable::class.java.isAssignableFrom(Model::class.java) ||
                        Serializable::class.java.isAssignableFrom(Model::class.java)) {
                    __model = bundle.get("model") as Model?
                } else {
                    throw UnsupportedOperationException(Model::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"model\" is missing and " +
                        "does not have an android:defaultValue")
            }
            // A key that is present but holds null passes the checks above and is rejected only
            // here.
            if (__model == null) {
                throw IllegalArgumentException("Argument \"model\" is marked as non-null but " +
                        "was passed a null value.")
            }
            return PairingFragmentArgs(__model)
        }
    }
}
