/*
 * Shows a screen that asks the user a yes/no usage question, records that the screen was shown,
 * and then moves on to a device screen. The caller builds the launch intent with createIntent,
 * which stores the device as an extra. saveUsageChoice reads that extra back and passes it, with
 * the stored usage id and an export flag, to DeviceIntentBuilder to make the next intent. The
 * preferences are only created on first access, which happens in onCreate.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.method.LinkMovementMethod
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pax.app.R
import com.pax.app.ViewIds
import com.pax.app.analytics.Analytics
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.commons.DeviceExtra
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.prefs.PaxPreferences
import com.pax.app.data.prefs.PrefsFactory
import com.pax.app.util.ActivityExtensions
import com.pax.app.util.BaseUtils
import com.pax.app.util.SeekBarHelper
import com.pax.peace.device.PaxDevice

class ProductUsageActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_DEVICE = "EXTRA_DEVICE"
        fun createIntent(context: Context, device: DeviceExtra<out PaxDevice, KnownDevice>): Intent {
            return Intent(context, ProductUsageActivity::class.java).apply {
                putExtra(EXTRA_DEVICE, device)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        ActivityExtensions.applyWindowFlags(this, false)
        setContentView(R.layout.activity_product_usage)
        // This is set as soon as the screen is created, even if the user leaves through the back
        // arrow without answering.
        preferences.isUsageShown = true

        // LinkMovementMethod is what makes link spans in the body text respond to taps.
        findViewById<TextView>(ViewIds.Id.usage_body_tv).movementMethod = LinkMovementMethod.getInstance()

        SeekBarHelper.styleLinks(findViewById<TextView>(ViewIds.Id.usage_body_tv))

        findViewById<ImageView>(ViewIds.Id.header_back_arrow).setOnClickListener { _ ->
            finish()
        }
        findViewById<Button>(ViewIds.Id.usage_yes_button).setOnClickListener { _ ->
            saveUsageChoice(true)
        }
        findViewById<Button>(ViewIds.Id.usage_no_button).setOnClickListener { _ ->
            saveUsageChoice(false)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Each button tap stores the answer and logs it first, then starts the next screen. A second
     * tap repeats the whole sequence.
     */
    private fun saveUsageChoice(choice: Boolean) {
        preferences.usageChoice = choice
        Analytics.getInstance(this).logEvent(AnalyticsEvent.usageChoice(choice))

        val device: DeviceExtra<PaxDevice, KnownDevice> = intent.getParcelableExtra(EXTRA_DEVICE)
        // This is read after usageChoice has been written above, so it sees the preferences with
        // the new answer stored.
        val exportData = !preferences.hasUsageChoice()
        val usageId = preferences.usageId

        val builder = DeviceIntentBuilder(device, exportData, usageId)
        val intent = builder.build().create(this)
        startActivity(intent)
    }

    /**
     * Used as the factory for the preferences delegate below. Each call builds a PrefsFactory
     * bound to this activity.
     */
    private inner class PreferencesProvider : () -> PaxPreferences {
        override fun invoke(): PaxPreferences {
            return PrefsFactory(this@ProductUsageActivity)
        }
    }

    private val preferences: PaxPreferences by BaseUtils.lazy(PreferencesProvider())
}
