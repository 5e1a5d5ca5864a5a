/*
 * Reads the required url argument from a navigation Bundle and throws IllegalArgumentException if
 * the key is absent.
 */
package com.pax.app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebFragmentArgs(
  val url: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebFragmentArgs {
      bundle.classLoader = WebFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("url")) {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      // A present key with a null value also throws; an empty string is accepted.
      val __url = bundle.getString("url")
          ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
      return WebFragmentArgs(__url)
    }
  }
}
