/*
 * Rebuilds the pods list screen's two required arguments from a Bundle, such as the one
 * BrandPartnerDetailsFragmentDirections produces. It fails fast with IllegalArgumentException when
 * either key is absent or holds null, so an instance never holds a null id or name.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import androidx.navigation.NavArgs

data class BrandPartnerPodsListFragmentArgs(
    val brandPartnerId: String,
    val brandPartnerName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrandPartnerPodsListFragmentArgs {
            // Set before any read so that values in the bundle unparcel with this app's class
            // loader.
            bundle.classLoader = BrandPartnerPodsListFragmentArgs::class.java.classLoader
            val __brandPartnerId : String?
            if (bundle.containsKey("brandPartnerId")) {
                __brandPartnerId = bundle.getString("brandPartnerId")
                if (__brandPartnerId == null) {
                    throw IllegalArgumentException("Argument \"brandPartnerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a key holding null get different messages, which tells the
                // caller which case happened.
                throw IllegalArgumentException("Required argument \"brandPartnerId\" is missing and does not have an android:defaultValue")
            }
            val __brandPartnerName : String?
            if (bundle.containsKey("brandPartnerName")) {
                __brandPartnerName = bundle.getString("brandPartnerName")
                if (__brandPartnerName == null) {
                    throw IllegalArgumentException("Argument \"brandPartnerName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"brandPartnerName\" is missing and does not have an android:defaultValue")
            }
            // The checks run in declaration order, so when both keys are missing, the
            // brandPartnerId error is the one thrown.
            return BrandPartnerPodsListFragmentArgs(__brandPartnerId, __brandPartnerName)
        }
    }
}
