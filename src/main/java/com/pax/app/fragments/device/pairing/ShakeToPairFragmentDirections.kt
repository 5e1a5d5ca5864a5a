/*
 * Supplies the argument-free navigation action from the shake-to-pair screen to the device naming
 * screen.
 */
package com.pax.app.fragments.device.pairing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class ShakeToPairFragmentDirections private constructor() {
  companion object {
    fun actionToNameDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_shakeToPairFragment_to_nameDeviceFragment)
  }
}
