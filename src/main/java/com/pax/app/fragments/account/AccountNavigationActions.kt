/*
 * Builds argument-free navigation directions from the account settings screen to the email edit
 * screen or to the notifications screen.
 */
package com.pax.app.fragments.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R

class AccountNavigationActions {
    companion object SettingsActions {
        fun toEmailEdit(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_editAccountInfoFragment)

        fun toNotifications(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountSettingsFragment_to_androidNotificationsFragment)
    }
}
