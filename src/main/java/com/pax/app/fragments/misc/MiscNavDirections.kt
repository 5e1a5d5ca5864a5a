/*
 * Provides argument-free navigation actions from the settings menu to the about and help screens;
 * the private constructor leaves only the companion factories usable.
 */
package com.pax.app.fragments.misc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class MiscNavDirections private constructor() {

    companion object {

        fun toAboutAppFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_miscFragment_to_aboutAppFragment)

        fun toHelpFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_miscFragment_to_helpFragment)

    }
}
