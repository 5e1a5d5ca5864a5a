/*
 * Exposes the single action from the email verification screen to the user screen; it carries no
 * arguments, so the returned ActionOnlyNavDirections holds only the action id.
 */
package com.pax.app.fragments.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

/**
 * NavDirections for the [EmailVerificationFragment].
 *
 * @see [EmailVerificationFragmentArgs]
 */
@Suppress("unused")
class EmailVerificationFragmentDirections private constructor() {
  companion object {
    fun actionToUserFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailVerificationFragment_to_userFragment)
  }
}
