/*
 * Builds the NavDirections for the three destinations reachable from the about screen; the private
 * constructor means it is used only through its companion factories.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class AboutAppNavDirections private constructor() {

    /**
     * Carries the page address as the "url" string argument; as a data class, two instances with
     * the same url compare equal.
     */
    private data class ActionAboutAppFragmentToWebFragment(
            private val url: String
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_aboutAppFragment_to_webFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("url", url)
        }

    }

    companion object {
        fun toWebFragment(
                url: String
        ): NavDirections = ActionAboutAppFragmentToWebFragment(url)

        /**
         * Action-only directions carry no arguments, so the destination gets an empty argument
         * set.
         */
        fun toLegalFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_aboutAppFragment_to_legalFragment)

        fun toCCLicenseFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_aboutAppFragment_to_CCLicenseFragment)

    }
}
