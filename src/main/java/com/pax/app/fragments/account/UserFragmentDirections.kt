/*
 * Creates the navigation actions that start from the user screen. The authentication action packs
 * its required Authentication value into a Bundle under the key authentication. The device list,
 * pods and account settings actions carry only an action id. Callers reach these factories through
 * the companion object, which is named actions.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pax.app.R
import com.pax.app.fragments.account.AuthNavigationFragment.Authentication
import java.io.Serializable

class UserFragmentDirections private constructor() {
  private data class ActionUserFragmentToAuthentication(
    val authentication: Authentication
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_userFragment_to_authentication

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type checks run on each call to getArguments; if Authentication implements neither
      // interface, building the Bundle throws instead of navigating without the argument.
      if (Parcelable::class.java.isAssignableFrom(Authentication::class.java)) {
        result.putParcelable("authentication", this.authentication as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Authentication::class.java)) {
        result.putSerializable("authentication", this.authentication as Serializable)
      } else {
        throw UnsupportedOperationException(Authentication::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object actions {
    public fun toAuthentication(authentication: Authentication): NavDirections =
        ActionUserFragmentToAuthentication(authentication)

    public fun toDeviceList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userFragment_to_deviceListFragment)

    public fun toMyPods(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userFragment_to_myPodsFragment)

    public fun toAccountSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userFragment_to_accountSettingsFragment)
  }
}
