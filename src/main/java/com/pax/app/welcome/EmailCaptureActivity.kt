/*
 * Collects an optional email address after a device is chosen, and every button except back moves
 * on to the intro movie with the same device extra. The device arrives as a DeviceExtra, either a
 * live device or a known device, and is read back both to find its model for registration and to
 * forward it. Submitting validates the address, hides the form behind a progress view, and
 * registers it through AccountApi, with results delivered on the schedulers set by
 * applySchedulers. Preferences record when this prompt was shown, that a submit started, the saved
 * email, and a request not to ask again.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import com.pax.app.App
import com.pax.app.R
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.PaxAnalytics
import com.pax.app.commons.DeviceExtra
import com.pax.app.data.api.AccountApi
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.prefs.PaxPreferences
import com.pax.app.data.prefs.PrefsFactory
import com.pax.app.extensions.applySchedulers
import com.pax.app.extensions.configure
import com.pax.app.extensions.hideKeyboard
import com.pax.app.extensions.lazyInit
import com.pax.app.util.isValid
import com.pax.peace.device.PaxDevice
import com.pax.peace.device.modelOf
import kotlinx.android.synthetic.main.activity_email_capture.*
import org.jetbrains.anko.alert
import java.net.UnknownHostException

/**
 * An activity which asks for the user's email address, or lets the user skip it.
 */
class EmailCaptureActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, device: DeviceExtra<out PaxDevice, KnownDevice>): Intent {
            val intent = Intent(context, EmailCaptureActivity::class.java)
            intent.putExtra("EXTRA_DEVICE", device)
            return intent
        }
    }

    /**
     * Both delegates are created on first use, once the activity can serve as their context.
     */
    private val preferences: PaxPreferences by lazyInit { PrefsFactory(this) }
    private val analytics: PaxAnalytics by lazyInit { PaxAnalytics.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configure(recordInMainActivityForSplashAnalytics = false)
        setContentView(R.layout.activity_email_capture)

        // Recorded on every creation, so each showing of this screen counts as a prompt.
        preferences.setLastPromptTime(System.currentTimeMillis())

        email_capture_ok_button.setOnClickListener { submitEmail() }

        email_capture_button_not_now.setOnClickListener {
            analytics.track(AnalyticsEvent.emailNotNow())
            openIntroMovie()
        }

        // Unlike not now, this also stores a flag in preferences before moving on.
        email_capture_button_dont_ask_again.setOnClickListener {
            preferences.markDontAskAgain()
            analytics.track(AnalyticsEvent.emailDontAskAgain())
            openIntroMovie()
        }

        header_back_arrow.setOnClickListener { finish() }
    }

    private fun submitEmail() {
        val email = email_capture_email_address.text.toString()

        // An invalid address shows an error and stops here, with no loading state, preference
        // change or network request.
        if (!isValid(email)) {
            showErrorDialog(getString(R.string.email_capture_not_a_valid_email_address))
            return
        }

        hideKeyboard()
        setLoading(true)
        preferences.setEmailSubmitting(true)
        analytics.track(AnalyticsEvent.emailSubmit())

        val deviceExtra = intent.getParcelableExtra<DeviceExtra<PaxDevice, KnownDevice>>("EXTRA_DEVICE")
        // The model comes from the live device through modelOf, or from the stored model of a
        // known device.
        val model = when (deviceExtra) {
            is DeviceExtra.PeaceDeviceExtra -> modelOf(deviceExtra.device)
            is DeviceExtra.KnownDeviceExtra -> deviceExtra.device.model
        }

        AccountApi()
                .register(email, model)
                .applySchedulers()
                .subscribe({
                    // The email is stored only after registration succeeds.
                    preferences.saveEmail(email)
                    openIntroMovie()
                    setLoading(false)
                }, {
                    // An UnknownHostException shows the offline text; otherwise the throwable's
                    // own message is used, and the generic text only when that message is null.
                    val message =
                            (it as? UnknownHostException)?.let { App.get().getString(R.string.email_capture_internet_offline) }
                                    ?: it.message
                                    ?: getString(R.string.An_error_occurred_try_again)
                    showErrorDialog(message)
                    // Loading is cleared on failure, and on success once the intro movie
                    // has been opened.
                    setLoading(false)
                })
    }

    private fun openIntroMovie() {
        // This activity is not finished, so back from the intro movie returns to this form.
        val device = intent.getParcelableExtra<DeviceExtra<PaxDevice, KnownDevice>>("EXTRA_DEVICE")
        startActivity(IntroMovieActivity.createIntent(this, device))
    }

    private fun setLoading(loading: Boolean) {
        // The form and the progress view are always in opposite visibility states.
        email_capture_container.visibility = if (loading) View.GONE else View.VISIBLE
        email_capture_progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showErrorDialog(message: String) {
        alert {
            titleResource = R.string.error
            this.message = message
            positiveButton(R.string.Ok) {}
        }.show()
    }
}
