/*
 * Drives BottomNavActivity with the server started once per class: open() builds it from any
 * intent after onboarding, visited() records its navigation destinations, and each test waits for
 * or asserts the screen reached from a tab, a notification intent or an NFC tag.
 */
package com.pax.app

import android.app.NotificationManager
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.idle
import com.pax.app.activity.BottomNavActivity
import com.pax.app.util.ReminderNotifier
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen: its tabs, notification taps, NFC pod tags and the Bluetooth prompts. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private fun open(intent: Intent): BottomNavActivity {
        TestSupport.onboarded()
        return Robolectric.buildActivity(BottomNavActivity::class.java, intent.setClass(context, BottomNavActivity::class.java)).setup().get()
    }

    /**
     * The listener is added after setup, but NavController calls it at once with the current
     * destination, so the set starts with that screen.
     */
    private fun visited(activity: BottomNavActivity) = mutableSetOf<Int>().also { seen ->
        activity.findNavController(R.id.fragNavHost).addOnDestinationChangedListener { _, d, _ -> seen += d.id }
    }

    @Test
    fun bottomMenuSwitchesBetweenTheTabs() {
        val activity = TestSupport.mainScreen()
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Going back to the first tab checks switching away and back, not just one selection.
        for (tab in listOf(R.id.miscFragment, R.id.feedFragment, R.id.miscFragment)) {
            menu.selectedItemId = tab
            idle()
            assertEquals(tab, activity.destination())
        }
    }

    @Test
    fun reviewNotificationOpensTheReviewAndItsSettingsActionTheNotificationSwitches() {
        // Posts the review reminder with ReminderNotifier, then reads it back from the shadow
        // NotificationManager by id 666003.
        ReminderNotifier().apply { setUp(context) }
            .showReminder(context, ReminderNotifier.Reminder.PodReviewReminder("Blue Dawn", "ng-blue-dawn", null))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(666003)

        // an anonymous user goes on from the review to sign up, so the screens passed are kept
        val review = visited(open(shadowOf(notification.contentIntent).savedIntent))
        TestSupport.waitFor("review screen") { R.id.baseReviewFragment in review }

        // The first notification action's intent must lead to the notification settings screen.
        val settings = visited(open(shadowOf(notification.actions[0].actionIntent).savedIntent))
        TestSupport.waitFor("notification switches") { R.id.androidNotificationsFragment in settings }
    }

    @Test
    fun podTagOpensTheStrainScreen() {
        // A URI record inside an NDEF message, delivered the way a tag scan is, under
        // ACTION_TECH_DISCOVERED.
        val link = NdefRecord.createUri("https://${context.getString(R.string.web_app)}/scan/pods/ng-blue-dawn")
        val activity = open(Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(link))))
        TestSupport.waitFor("strain screen") { activity.destination() == R.id.strainDetailsFragment }
    }
}
