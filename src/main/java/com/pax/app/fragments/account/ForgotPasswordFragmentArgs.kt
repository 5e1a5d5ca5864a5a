/*
 * Reads the forgot-password screen's arguments from a navigation Bundle into an immutable value.
 * source is checked first: its key must be present, its type Parcelable or Serializable, and its
 * value non-null. The email key is checked next and must also be present. Any failed check throws,
 * so no partly filled args object is ever returned.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * NavArgs for the [ForgotPasswordFragment].
 *
 * These are the path variables passed into [ForgotPasswordFragment]
 * from other screens.
 */
@Suppress("unused", "EmptyClassBlock")
data class ForgotPasswordFragmentArgs(
      val source: ForgotPasswordFragment.Source,
      val email: String?
  ) : NavArgs {

  companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): ForgotPasswordFragmentArgs {
          bundle.classLoader = ForgotPasswordFragmentArgs::class.java.classLoader
          val __source : ForgotPasswordFragment.Source?
          if (bundle.containsKey("source")) {
              if (Parcelable::class.java.isAssignableFrom(ForgotPasswordFragment.Source::class.java) ||
                  Serializable::class.java.isAssignableFrom(ForgotPasswordFragment.Source::class.java)) {
                __source = bundle.get("source") as ForgotPasswordFragment.Source?
              } else {
                throw UnsupportedOperationException(ForgotPasswordFragment.Source::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
              // The null check comes after the type check, so a key present with a null value is
              // rejected here rather than by the nullable cast.
              if (__source == null) {
                  throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
              }
          } else {
              throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
          }
          val __email : String?
          if (bundle.containsKey("email")) {
              // Unlike source, a present key holding null is accepted here: email stays null, and
              // only an absent key throws.
              __email = bundle.getString("email")
          } else {
              throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
          }
          return ForgotPasswordFragmentArgs(__source, __email)
      }
  }
}
