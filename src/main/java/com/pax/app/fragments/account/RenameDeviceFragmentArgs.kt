/*
 * Rebuilds the rename screen's only argument, a device serial number, from the Bundle that
 * ManageDeviceFragmentDirections.actionEditDeviceName fills. A missing key or a null value throws
 * IllegalArgumentException.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import androidx.navigation.NavArgs

@Suppress("unused")
data class RenameDeviceFragmentArgs(val deviceSerialNumber: String) : NavArgs {

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): RenameDeviceFragmentArgs {
            bundle.classLoader = RenameDeviceFragmentArgs::class.java.classLoader
            val __deviceSerialNumber : String?
            if (bundle.containsKey("deviceSerialNumber")) {
                // getString returns null for a stored null and also for a value of another type,
                // so the check below rejects both.
                __deviceSerialNumber = bundle.getString("deviceSerialNumber")
                if (__deviceSerialNumber == null) {
                    throw IllegalArgumentException("Argument \"deviceSerialNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceSerialNumber\" is missing and does not have an android:defaultValue")
            }
            return RenameDeviceFragmentArgs(__deviceSerialNumber)
        }
    }
}
