/*
 * Holds one required string navigation argument and rebuilds it from a Bundle, with equality,
 * hashing and the text form all depending only on that value. fromBundle is the entry point: it
 * rejects a bundle that lacks the key or stores null under it, so every instance it returns
 * carries a non-null id.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import androidx.navigation.NavArgs

class BrandPartnerDetailsFragmentArgs(
    val brandPartnerId: String
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrandPartnerDetailsFragmentArgs) return false
        if (brandPartnerId != other.brandPartnerId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = brandPartnerId.hashCode()

        return result
    }

    override fun toString(): String {
        return "BrandPartnerDetailsFragmentArgs(" +
                "brandPartnerId=$brandPartnerId" + ")"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BrandPartnerDetailsFragmentArgs {
            bundle.classLoader = BrandPartnerDetailsFragmentArgs::class.java.classLoader
            val __brandPartnerId : String?
            if (bundle.containsKey("brandPartnerId")) {
                __brandPartnerId = bundle.getString("brandPartnerId")
                // A key that is present but null fails with a different message from an absent
                // key, so the two cases can be told apart.
                if (__brandPartnerId == null) {
                    throw IllegalArgumentException("Argument \"brandPartnerId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"brandPartnerId\" is missing and does not have an android:defaultValue")
            }
            return BrandPartnerDetailsFragmentArgs(__brandPartnerId)
        }
    }
}
