/*
 * Rebuilds the grant-access screen's single required Model argument from a Bundle.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.os.Parcelable
import com.pax.peace.models.Model
import java.io.Serializable
import androidx.navigation.NavArgs

data class GrantAccessFragmentArgs(val model: Model) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GrantAccessFragmentArgs {
            bundle.classLoader = GrantAccessFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("model")) {
                throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Model::class.java) && !Serializable::class.java.isAssignableFrom(Model::class.java)) {
                throw UnsupportedOperationException(Model::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // bundle.get returns an untyped value; the cast to Model? throws
                // ClassCastException for a value of another type, and a stored null becomes
                // IllegalArgumentException.
                val model = bundle.get("model") as Model?
                        ?: throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value.")
                return GrantAccessFragmentArgs((model))
            }
        }
    }
}
