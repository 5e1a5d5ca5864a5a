/*
 * Rebuilds an auth screen's arguments from a Bundle and requires a non-null authentication value
 * stored as Parcelable or Serializable.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AuthFragmentArgs(
  public val authentication: AuthNavigationFragment.Authentication
) : NavArgs {
  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AuthFragmentArgs {
      // Using this class's loader lets a Parcelable Authentication be unmarshalled, since the
      // Bundle's default loader may not find app classes.
      bundle.setClassLoader(AuthFragmentArgs::class.java.getClassLoader())
      val __authentication : AuthNavigationFragment.Authentication?
      if (bundle.containsKey("authentication")) {
        if (Parcelable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthNavigationFragment.Authentication::class.java)) {
          // Bundle.get returns whichever form was stored, so one cast covers both the Parcelable
          // and the Serializable writer.
          __authentication = bundle.get("authentication") as AuthNavigationFragment.Authentication?
        } else {
          throw UnsupportedOperationException(AuthNavigationFragment.Authentication::class.java.name
              + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__authentication == null) {
          throw IllegalArgumentException("Argument \"authentication\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so a Bundle without the key always fails here rather than
        // producing a null field.
        throw IllegalArgumentException("Required argument \"authentication\" is missing and does not have an android:defaultValue")
      }
      return AuthFragmentArgs(__authentication)
    }
  }
}
