/*
 * Parses the CoA list screen's arguments from a Bundle. The strain id is required and must be
 * non-null, while the pod serial number is optional and may be absent or null.
 */
package com.pax.app.fragments.pods

import android.os.Bundle
import androidx.navigation.NavArgs

data class CoAListFragmentArgs(
    val strainId: String,
    val podSerialNumber: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoAListFragmentArgs {
            bundle.classLoader = CoAListFragmentArgs::class.java.classLoader
            val __strainId : String?
            if (bundle.containsKey("strainId")) {
                __strainId = bundle.getString("strainId")
                if (__strainId == null) {
                    throw IllegalArgumentException("Argument \"strainId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"strainId\" is missing and does not have an android:defaultValue")
            }
            val __podSerialNumber : String?
            if (bundle.containsKey("podSerialNumber")) {
                __podSerialNumber = bundle.getString("podSerialNumber")
            } else {
                __podSerialNumber = null
            }
            return CoAListFragmentArgs(__strainId, __podSerialNumber)
        }
    }
}
