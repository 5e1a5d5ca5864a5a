/*
 * Holds the single required navigation argument, a serial number, and rebuilds it from a Bundle
 * stored under the key "deviceSerialNumber".
 */
package com.pax.app.fragments.device

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeviceFragmentArgs(
    val serialNumber: String
) : NavArgs {
    override fun toString(): String {
        return "ConnectedDeviceEraFragmentArgs(deviceSerialNumber=$serialNumber)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceFragmentArgs {
            bundle.classLoader = DeviceFragmentArgs::class.java.classLoader
            val __deviceSerialNumber : String?
            if (bundle.containsKey("deviceSerialNumber")) {
                __deviceSerialNumber = bundle.getString("deviceSerialNumber")
                if (__deviceSerialNumber == null) {
                    throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
            }
            return DeviceFragmentArgs(__deviceSerialNumber)
        }
    }
}
