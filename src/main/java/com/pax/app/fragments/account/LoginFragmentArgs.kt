/*
 * Reads the login screen's arguments from a navigation Bundle into an immutable value. fromBundle
 * checks anonymousUuid, then source, then productRedirect. The two strings must be present and
 * non-null, and the first failure throws IllegalArgumentException before any later key is read.
 * productRedirect is optional and becomes null when its key is absent.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.fragments.pods.ProductNavigationFragment
import java.io.Serializable

/**
 * NavArgs for the [LoginFragment].
 *
 * These are the path variables passed into [LoginFragment]
 * from other screens.
 */
@Suppress("unused", "EmptyClassBlock")
data class LoginFragmentArgs(
      val anonymousUuid: String,
      val source: String,
      val productRedirect: ProductNavigationFragment.Product?
  ) : NavArgs {

  companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): LoginFragmentArgs {
          // Set before reading so that a Parcelable product can be unmarshalled with the classes
          // this app loads.
          bundle.classLoader = LoginFragmentArgs::class.java.classLoader
          val __anonymousUuid : String?
          if (bundle.containsKey("anonymousUuid")) {
              __anonymousUuid = bundle.getString("anonymousUuid")
              // containsKey alone is not enough, because a key mapped to null passes it; the value
              // is checked again to keep the property non-null.
              if (__anonymousUuid == null) {
                  throw IllegalArgumentException("Argument \"anonymousUuid\" is marked as non-null but was passed a null value.")
              }
          } else {
              throw IllegalArgumentException("Required argument \"anonymousUuid\" is missing and does not have an android:defaultValue")
          }
          val __source : String?
          if (bundle.containsKey("source")) {
              __source = bundle.getString("source")
              if (__source == null) {
                  throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
              }
          } else {
              throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
          }
          val __productRedirect : ProductNavigationFragment.Product?
          if (bundle.containsKey("productRedirect")) {
            if (Parcelable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java) ||
                Serializable::class.java.isAssignableFrom(ProductNavigationFragment.Product::class.java)) {
              // The cast accepts null, so a present key with a null value gives the same null
              // redirect as an absent key.
              __productRedirect = bundle.get("productRedirect") as ProductNavigationFragment.Product?
            } else {
              throw UnsupportedOperationException(ProductNavigationFragment.Product::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
          } else {
            __productRedirect = null
          }
          return LoginFragmentArgs(__anonymousUuid, __source, __productRedirect)
      }
  }
}
