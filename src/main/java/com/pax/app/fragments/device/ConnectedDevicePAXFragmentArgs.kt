/*
 * Reads one required string argument from a navigation Bundle and keeps it as a non-null property.
 * Equality, hashing and the string form all depend only on that value.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import androidx.navigation.NavArgs

class ConnectedDevicePAXFragmentArgs(
    val deviceSerialNumber: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ConnectedDevicePAXFragmentArgs {
            // The class loader is set before any value is read, so that class-typed entries in the
            // Bundle could be resolved.
            bundle.classLoader = ConnectedDevicePAXFragmentArgs::class.java.classLoader
            // Two inputs are rejected with IllegalArgumentException instead of falling back to a
            // default. One is a Bundle without the key, and the other is the key present with a
            // null value.
            if (bundle.containsKey("deviceSerialNumber")) {
                val deviceSerialNumber: String? = bundle.getString("deviceSerialNumber")

                if (deviceSerialNumber == null) {
                    throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
                }
                return ConnectedDevicePAXFragmentArgs(
                    deviceSerialNumber
                )
            } else {
                throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
            }
        }
    }


    /**
     * Hashes the same single field that equals compares, so two instances built from the same
     * serial number are equal and hash alike.
     */
    override fun hashCode(): Int {
        return deviceSerialNumber.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ConnectedDevicePAXFragmentArgs -> false
            deviceSerialNumber != other.deviceSerialNumber -> false
            else -> true
        }
    }

    override fun toString(): String {
        return "ConnectedDevicePAXFragmentArgs(deviceSerialNumber=$deviceSerialNumber)"
    }


}
