package com.pax.app.secret

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.pax.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The debug screens open when started by intent, and some do their job on input. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecretScreensTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun <T : Activity> open(cls: Class<T>): T {
        val activity = Robolectric.buildActivity(cls, Intent(context, cls)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun eachScreenOpensByIntent() {
        listOf(
            SecretDarkModeActivity::class.java,
            SecretDeepLinkActivity::class.java,
            SecretNfcActivity::class.java,
            SecretStarAnimationActivity::class.java
        ).forEach { cls ->
            val activity = open(cls)
            assertFalse(cls.simpleName, activity.isFinishing)
            assertNotNull(cls.simpleName, activity.findViewById(android.R.id.content))
        }
    }

    @Test
    fun deepLinkScreenMailsTheScanLink() {
        val activity = open(SecretDeepLinkActivity::class.java)
        val send = activity.findViewById<TextView>(R.id.secret_deep_link_send_email_btn)
        activity.findViewById<EditText>(R.id.secret_deep_link_email_et).setText("tester@example.com")
        assertTrue(send.isEnabled)
        send.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/scan/pods/hDNE"))
    }

    @Test
    fun darkModeScreenSetsNightMode() {
        val activity = open(SecretDarkModeActivity::class.java)
        activity.findViewById<RadioButton>(R.id.secret_radio_dark).isChecked = true
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
