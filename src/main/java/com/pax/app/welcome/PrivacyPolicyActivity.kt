/*
 * Shows the privacy policy and, on confirm, records acceptance and routes onward. The caller
 * passes a LaunchState extra. Confirming copies it with hasSeenPolicy set and lets LaunchRouter
 * choose the next screen from that updated state.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.method.LinkMovementMethod
import android.view.Window
import com.pax.app.R
import com.pax.app.data.prefs.PaxPreferences
import com.pax.app.data.prefs.PrefsFactory
import com.pax.app.extensions.applyStyle
import com.pax.app.extensions.configure
import com.pax.app.extensions.lazyInit
import kotlinx.android.synthetic.main.activity_privacy_policy.*

/**
 * Allows the user to read the privacy policy, then hit continue to continue to areas of the app which require a privacy policy.
 */
class PrivacyPolicyActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, launchState: LaunchState): Intent {
            val intent = Intent(context, PrivacyPolicyActivity::class.java)
            intent.putExtra("EXTRA_LAUNCH_STATE", launchState)
            return intent
        }
    }

    private val preferences: PaxPreferences by lazyInit { PrefsFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configure(recordInMainActivityForSplashAnalytics = false)
        setContentView(R.layout.activity_privacy_policy)

        // LinkMovementMethod makes links in this text view respond to taps.
        policy_body_3_tv.movementMethod = LinkMovementMethod.getInstance()
        policy_body_3_tv.applyStyle()

        policy_confirm_btn.setOnClickListener {
            completePolicyAndContinue()
        }
    }

    private fun completePolicyAndContinue() {
        // Acceptance is persisted before routing, so it is stored even if starting the next screen
        // fails.
        preferences.setPolicyAccepted(true)

        val launchState = intent.extras.getParcelable<LaunchState>("EXTRA_LAUNCH_STATE")
        // Only hasSeenPolicy changes; the router receives the rest of the incoming state as it
        // was.
        val nextState = launchState.copy(hasSeenPolicy = true)
        val intent = LaunchRouter(nextState).resolveDestination().createIntent(this)

        // This activity is not finished after starting the next screen, so back returns to the
        // policy.
        startActivity(intent)
    }
}
