/*
 * Provides one argument-free navigation action that goes from editing account info back to the
 * account settings screen.
 */
package com.pax.app.fragments.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class EditAccountInfoFragmentDirections {
  companion object {
    public fun actionAccountInfoSaved(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editAccountInfoFragment_to_accountSettingsFragment)
  }
}
