/*
 * Rebuilds the email verification screen's arguments from a navigation Bundle and keeps them as an
 * immutable value. fromBundle checks email, then sendVerificationEmail, then productRedirect. It
 * throws on the first required key that is absent, so incomplete arguments fail before any object
 * exists. Only productRedirect is optional, and an absent key yields null.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

/**
 * NavArgs for the [EmailVerificationFragment].
 *
 * These are the path variables passed into [EmailVerificationFragment]
 * from other screens.
 */
@Suppress("unused", "EmptyClassBlock")
data class EmailVerificationFragmentArgs(
      val email: String,
      val sendVerificationEmail: Boolean,
      val productRedirect: ProductNavigationFragment.Product?
  ) : NavArgs {

  companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs {
          // The class loader is set before any read so that a Parcelable product stored in the
          // bundle can be unmarshalled with this app's classes.
          bundle.classLoader = EmailVerificationFragmentArgs::class.java.classLoader
          val __email : String?
          if (bundle.containsKey("email")) {
              __email = bundle.getString("email")
              if (__email == null) {
                  throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
              }
          } else {
              throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
          }
          val __sendVerificationEmail : Boolean
          if (bundle.containsKey("sendVerificationEmail")) {
              // getBoolean is reached only after containsKey succeeds, so its false default for a
              // missing key never stands in for an absent argument.
              __sendVerificationEmail = bundle.getBoolean("sendVerificationEmail")
          } else {
              throw IllegalArgumentException("Required argument \"sendVerificationEmail\" is missing and does not have an android:defaultValue")
          }
          val __productRedirect : ProductNavigationFragment.Product?
          if (bundle.containsKey("productRedirect")) {
            // The type check runs only when the key exists. A stored null passes the nullable cast
            // and becomes a null redirect, the same result as an absent key.
            if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java) ||
                Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
              __productRedirect = bundle.get("productRedirect") as ProductNavigationFragment.Product?
            } else {
              throw UnsupportedOperationException(ProductNavigationFragment.Product::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
          } else {
            __productRedirect = null
          }
          return EmailVerificationFragmentArgs(__email, __sendVerificationEmail, __productRedirect)
      }
  }
}
