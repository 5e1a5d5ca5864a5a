/*
 * Shows the data privacy screen. On creation it logs a screen event, matches the status bar to
 * dark mode and marks the intro as seen. Confirming marks the policy as seen, opens
 * BottomNavActivity and finishes this activity.
 */
package com.pax.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.ServiceLocator
import com.pax.app.binding.DataPrivacyBinding
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.extensions.isInDarkMode
import com.pax.app.extensions.setStatusBarThemeToCurrentMode

class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: DataPrivacyBinding
    /**
     * This is lazy because application is only available once the activity is attached, so it
     * first resolves in onCreate.
     */
    private val viewModel: ServiceLocator by lazy { ServiceLocator.getInstance(application) }
    private val settings: PreferenceStore by lazy { SharedPrefsSettingsStore(application) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onEventReceived(AnalyticEvent.Factory.Screen.DataPrivacy)
        setStatusBarThemeToCurrentMode(isInDarkMode())

        binding = DataPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is set on every creation, before any confirmation, so leaving without confirming
        // still counts the intro as seen.
        settings.setIntroSeen(true)
        // Without this, links in body3 do not respond to taps.
        binding.body3.movementMethod = LinkMovementMethod.getInstance()
        binding.confirmButton.setOnClickListener {
            settings.setPolicySeen(true)
            startActivity(Intent(this, BottomNavActivity::class.java).apply {
                // If a BottomNavActivity is already in the task, CLEAR_TOP clears the activities
                // above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            finish()
        }
    }
}
