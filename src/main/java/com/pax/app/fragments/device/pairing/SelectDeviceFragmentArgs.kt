package com.pax.app.fragments.device.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments needed to pass in to the [SelectDeviceFragment]
 * @see [SelectDeviceFragment]
 *
 * @param onBoarding The "isOnBoarding" argument
 *
 */
data class SelectDeviceFragmentArgs(
    val onBoarding: Boolean
) : NavArgs {

  companion object {
    /**
     * Responsible for taking a [Bundle] of arguments passed to [SelectDeviceFragment]
     * @see [SelectDeviceFragment]
     *
     * @param bundle A bundle of arguments extracted from the intent when a new
     * [SelectDeviceFragment] is instantiated
     *
     * @return A [SelectDeviceFragmentArgs] with a usable [Boolean]
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectDeviceFragmentArgs {
      bundle.setClassLoader(SelectDeviceFragmentArgs::class.java.getClassLoader())
      val __onBoarding : Boolean
      if (bundle.containsKey("isOnBoarding")) {
        // getBoolean returns false for an absent key. The containsKey check makes a missing flag
        // an error instead of a silent false.
        __onBoarding = bundle.getBoolean("isOnBoarding")
      } else {
        throw IllegalArgumentException("Required argument \"isOnBoarding\" is missing and does not have an android:defaultValue")
      }
      return SelectDeviceFragmentArgs(__onBoarding)
    }
  }
}
