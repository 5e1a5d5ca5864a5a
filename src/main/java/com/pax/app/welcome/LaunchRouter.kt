/*
 * Picks the first screen to open at launch from a LaunchState and turns that choice into an
 * Intent. resolveDestination checks the state's fields in a fixed order, and each destination
 * object builds its own Intent only once a Context is supplied later.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import com.pax.app.activity.BottomNavActivity
import com.pax.app.activity.PrivacyPolicyActivity

class LaunchRouter(private val launchState: LaunchState) {

    /**
     * The checks run top to bottom, so the furthest onboarding step reached wins: policy seen
     * beats intro seen, which beats age set. Any non-null lastKnownDevice goes straight to home
     * whatever the flags say. Example: no device, intro seen, policy not seen gives
     * PrivacyPolicyDestination.
     */
    fun resolveDestination(): LaunchDestination = when {
        launchState.lastKnownDevice == null && launchState.hasSeenPolicy -> LaunchDestination.HomeDestination
        launchState.lastKnownDevice == null && launchState.hasSeenIntro -> LaunchDestination.PrivacyPolicyDestination
        launchState.lastKnownDevice == null && launchState.hasSetAge -> LaunchDestination.WelcomeDestination
        launchState.lastKnownDevice == null -> LaunchDestination.AgeGateDestination
        else -> LaunchDestination.HomeDestination
    }

    sealed class LaunchDestination {
        abstract fun createIntent(context: Context): Intent

        object AgeGateDestination : LaunchDestination() {

            override fun createIntent(context: Context) = AgeGateActivity.createIntent(context)
        }

        object WelcomeDestination : LaunchDestination() {

            override fun createIntent(context: Context) = WelcomeActivity.createIntent(context)
        }

        object HomeDestination : LaunchDestination() {
            override fun createIntent(context: Context) =
                Intent(context, BottomNavActivity::class.java)
        }

        object PrivacyPolicyDestination : LaunchDestination() {
            override fun createIntent(context: Context) =
                Intent(context, PrivacyPolicyActivity::class.java)
        }
    }
}
