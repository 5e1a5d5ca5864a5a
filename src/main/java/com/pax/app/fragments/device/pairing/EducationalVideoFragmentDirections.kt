/*
 * Provides the navigation action from the educational video screen to the device screen, which
 * carries an action id and no arguments.
 */
package com.pax.app.fragments.device.pairing

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class EducationalVideoFragmentDirections private constructor(){
    companion object{

        /**
         * @return NavDirections action to [DeviceFragment]
         */
        fun actionToDeviceFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_educationalVideoFragment_to_deviceFragment)
    }
}
