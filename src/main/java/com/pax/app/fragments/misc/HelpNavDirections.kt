/*
 * Supplies the single navigation action from the help screen to the web screen, with the target
 * page carried as a "url" bundle argument.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pax.app.R

class HelpNavDirections private constructor() {

    private data class ActionHelpFragmentToWebFragment(
            private val url: String
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_helpFragment_to_webFragment

        override fun getArguments(): Bundle = Bundle().apply {
            // This key must match the argument name the web destination reads.
            putString("url", url)
        }

    }

    companion object {
        fun toWebFragment(
                url: String
        ): NavDirections = ActionHelpFragmentToWebFragment(url)
    }
}
