/*
 * Reads the user screen's optional User argument back out of a navigation Bundle, giving null when
 * the argument was not supplied, which matches the constructor default.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.fragments.account.UserNavigationFragment.User
import java.io.Serializable

data class UserNavigationFragmentArgs(
  val user: User? = null
) : NavArgs {
  companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): UserNavigationFragmentArgs {
      // Setting the app's class loader lets the Bundle unmarshal the app's own Parcelable classes
      // when get is called below.
      bundle.classLoader = UserNavigationFragmentArgs::class.java.classLoader
      val __user : User?
      if (bundle.containsKey("user")) {
        if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
            Serializable::class.java.isAssignableFrom(User::class.java)) {
          __user = bundle.get("user") as User?
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __user = null
      }
      return UserNavigationFragmentArgs(__user)
    }
  }
}
