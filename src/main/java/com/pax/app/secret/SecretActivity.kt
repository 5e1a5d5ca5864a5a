/*
 * Serves as a menu screen: once the layout is inflated through view binding, each of eleven text
 * views gets a click listener that starts a different activity. Most targets are plain explicit
 * intents built with intentFor and carry no extras. Only the find-my-device entry uses a factory
 * method that passes arguments.
 */
package com.pax.app.secret

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pax.app.binding.SecretActivityBinding
import com.pax.app.extensions.isInDarkMode
import com.pax.app.extensions.setStatusBarThemeToCurrentMode
import com.pax.app.secret.logs.SecretLogActivity
import org.jetbrains.anko.intentFor

class SecretActivity : AppCompatActivity() {

    private lateinit var binding: SecretActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Matches the status bar styling to whether the app is currently in dark mode.
        setStatusBarThemeToCurrentMode(isInDarkMode())
        // The binding must be assigned before any listener below touches its views, because it is
        // lateinit and reading it earlier would throw.
        binding = SecretActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.deviceLogTv.setOnClickListener {
            startActivity(intentFor<SecretLogActivity>())
        }

        binding.blurTv.setOnClickListener {
            startActivity(intentFor<SecretBlurActivity>())
        }

        binding.findMyDeviceTv.setOnClickListener {
            // Uses the target's newIntent factory because that screen needs a device name and an
            // identifier, which are two fixed strings here.
            startActivity(
                SecretFindMyPaxActivity.newIntent(
                    this,
                    "Sample Device",
                    "D2200267"
                )
            )
        }

        binding.firmwareControl.setOnClickListener {
            startActivity(intentFor<SecretFirmwareActivity>())
        }

        binding.redesignTv.setOnClickListener {
            startActivity(intentFor<SecretRedesignActivity>())
        }

        binding.darkModeTv.setOnClickListener {
            startActivity(intentFor<SecretDarkModeActivity>())
        }

        binding.deepLinkTv.setOnClickListener {
            startActivity(intentFor<SecretDeepLinkActivity>())
        }

        binding.starAnimationTv.setOnClickListener {
            startActivity(intentFor<SecretStarAnimationActivity>())
        }

        binding.abTestTv.setOnClickListener {
            startActivity(intentFor<SecretABTestsActivity>())
        }

        binding.nfcTv.setOnClickListener { startActivity(intentFor<SecretNfcActivity>()) }

        binding.userTv.setOnClickListener { startActivity(intentFor<SecretUserActivity>()) }
    }
}
