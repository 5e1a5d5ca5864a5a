/*
 * Rebuilds the find-my screen's three required arguments from a Bundle and rejects any Bundle that
 * lacks one of them.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import androidx.navigation.NavArgs

data class FindMyPaxFragmentArgs(val deviceSerialNumber: String, val gpsEnabled: Boolean, val shellColorResId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FindMyPaxFragmentArgs {
            // Sets the class loader before any value is read, so values come back using this
            // class's loader.
            bundle.classLoader = FindMyPaxFragmentArgs::class.java.classLoader
            // Keys are checked in a fixed order (serial number, GPS flag, shell colour id), and
            // the first missing one throws IllegalArgumentException.
            if (!bundle.containsKey("deviceSerialNumber")) {
                throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
            } else {
                // A key that is present but holds null is rejected as well, because the serial
                // number is non-null.
                val deviceSerialNumber = bundle.getString("deviceSerialNumber")
                        ?: throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
                // The containsKey check is needed because getBoolean returns false for an absent
                // key, which would hide that the key is missing.
                if (!bundle.containsKey("gpsEnabled")) {
                    throw IllegalArgumentException("Required argument \"gpsEnabled\" is missing and does not have an android:defaultValue")
                } else {
                    val gpsEnabled = bundle.getBoolean("gpsEnabled")
                    // Likewise getInt returns 0 when the key is absent, so only containsKey can
                    // tell a missing id from an id of 0.
                    if (!bundle.containsKey("shellColorResId")) {
                        throw IllegalArgumentException("Required argument \"shellColorResId\" is missing and does not have an android:defaultValue")
                    } else {
                        val shellColorResId = bundle.getInt("shellColorResId")
                        return FindMyPaxFragmentArgs(deviceSerialNumber, gpsEnabled, shellColorResId)
                    }
                }
            }
        }
    }
}
