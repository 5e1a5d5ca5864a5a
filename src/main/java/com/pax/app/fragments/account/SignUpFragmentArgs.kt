/*
 * Rebuilds the sign-up screen's arguments from a Bundle: two required non-null strings and an
 * optional Product. fromBundle checks anonymousUuid, then source, then productRedirect, and the
 * first check that fails throws. A bad Bundle therefore reports only its earliest problem. A
 * missing productRedirect key is allowed and gives null, while a missing string key is an error.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import java.io.Serializable

@Suppress("unused")
data class SignUpFragmentArgs(
  val anonymousUuid: String,
  val source: String,
  val productRedirect: Product?
) : NavArgs {

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): SignUpFragmentArgs {
            // Set before any value is read, because Bundle.get must be able to load the app's
            // Product class when it unmarshals productRedirect.
            bundle.classLoader = SignUpFragmentArgs::class.java.classLoader
            val __anonymousUuid : String?
            if (bundle.containsKey("anonymousUuid")) {
                __anonymousUuid = bundle.getString("anonymousUuid")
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
            val __productRedirect : Product?
            if (bundle.containsKey("productRedirect")) {
                // This is a type-level check on Product, the same test the Directions classes use
                // when they write such a value, so it gives the same answer on every call.
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
                        Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    // A key that is present but holds null passes as a null Product. A value of
                    // some other type fails the cast with a ClassCastException, not
                    // IllegalArgumentException.
                    __productRedirect = bundle.get("productRedirect") as Product?
                } else {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key is not an error here, unlike the two strings above; it simply
                // means there is no product to redirect to.
                __productRedirect = null
            }
            return SignUpFragmentArgs(__anonymousUuid, __source, __productRedirect)
        }
    }
}
