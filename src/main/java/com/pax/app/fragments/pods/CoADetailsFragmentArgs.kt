/*
 * Reads the CoA details screen's batch and strain ids out of a Bundle, using the keys that
 * CoAListFragmentDirections writes. It throws IllegalArgumentException if either key is missing or
 * null, so a built instance always carries two non-null strings.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import androidx.navigation.NavArgs

data class CoADetailsFragmentArgs(
    val batchId: String,
    val strainId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoADetailsFragmentArgs {
            // Assigned before the first read so that any parcelled contents resolve against this
            // app's class loader.
            bundle.classLoader = CoADetailsFragmentArgs::class.java.classLoader
            val __batchId : String?
            if (bundle.containsKey("batchId")) {
                __batchId = bundle.getString("batchId")
                if (__batchId == null) {
                    throw IllegalArgumentException("Argument \"batchId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"batchId\" is missing and does not have an android:defaultValue")
            }
            val __strainId : String?
            if (bundle.containsKey("strainId")) {
                __strainId = bundle.getString("strainId")
                if (__strainId == null) {
                    throw IllegalArgumentException("Argument \"strainId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"strainId\" is missing and does not have an android:defaultValue")
            }
            // For example, a Bundle with batchId "B1" and strainId "S9" yields
            // CoADetailsFragmentArgs("B1", "S9"), while one lacking batchId throws before strainId
            // is looked at.
            return CoADetailsFragmentArgs(__batchId, __strainId)
        }
    }
}
