/*
 * Drives the splash, age gate, welcome and privacy policy screens under Robolectric and checks
 * where each one sends the user next. A test builds a screen with start, acts on it with click or
 * select, and reads the launched screen with nextStarted. Each of these helpers runs the main
 * looper afterwards, so work that a view posts has happened before the next assertion. The
 * onboarding flags go through one settings store: tests set them before the splash screen starts
 * and read them back after a choice.
 */
package com.pax.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import com.pax.app.activity.BottomNavActivity
import com.pax.app.activity.PrivacyPolicyActivity
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.fragments.account.SignUpFragment
import com.pax.app.welcome.AgeGateActivity
import com.pax.app.welcome.SplashActivity
import com.pax.app.welcome.WelcomeActivity
import com.pax.stubs.server.ApiServer
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Start-up and onboarding, driven through the app's own activities against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartFlowTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own store object
     * for setting and reading the onboarding flags.
     */
    private val prefs = SharedPrefsSettingsStore(ApplicationProvider.getApplicationContext())

    /**
     * Runs the tasks queued on the main looper, so that work posted by lifecycle callbacks and
     * listeners happens before the test goes on.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next activity [activity] starts, waiting for background work (network, database) to answer. */
    private fun nextStarted(activity: Activity): Intent {
        // Allows up to 200 rounds of 50 ms sleeps, about ten seconds in all, because network and
        // database answers come from other threads and may queue the launch later.
        repeat(200) {
            idle()
            // Robolectric's nextStartedActivity takes the intent off the shadow's queue, so a
            // later call returns the following launch or null.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        // Reached only when no launch appeared in any of the 200 rounds.
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    /**
     * The intent form lets a test start a screen from an intent it captured, as the policy test
     * does with the main screen's intent. setup takes the activity through create, start and
     * resume before the looper is idled.
     */
    private inline fun <reified T : Activity> start(intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent))
            .setup().get().also { idle() }

    /**
     * performClick runs the click listener at once; idle then runs whatever the listener posted.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * The spinner may tell its selection listener only through queued work, so idle runs that work
     * before the test checks the result.
     */
    private fun Activity.select(id: Int, position: Int) = findViewById<Spinner>(id).setSelection(position).also { idle() }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as false.
     */
    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun splashSendsAFreshInstallToTheAgeGate() {
        // No flags have been set, which is how a fresh install looks.
        val splash = start<SplashActivity>()
        assertEquals(AgeGateActivity::class.java.name, nextStarted(splash).component?.className)
        // The splash screen finishes itself, so Back does not return to it.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashSendsAReturningUserToTheMainScreen() {
        // With all three flags set, the splash screen skips onboarding and opens the main screen.
        prefs.setAgeGatePassed(true)
        prefs.setIntroSeen(true)
        prefs.setPolicySeen(true)
        assertEquals(BottomNavActivity::class.java.name, nextStarted(start<SplashActivity>()).component?.className)
    }

    @Test
    fun splashSendsAnAgeCheckedUserToTheWelcomeSlides() {
        // Only the age flag is set, so the next step is the welcome slides.
        prefs.setAgeGatePassed(true)
        assertEquals(WelcomeActivity::class.java.name, nextStarted(start<SplashActivity>()).component?.className)
    }

    @Test
    fun ageGatePassesOnYesAndOnAnOldEnoughBirthday() {
        val usa = start<AgeGateActivity>()
        usa.select(R.id.age_gate_location_spinner, 1) // USA
        assertTrue(usa.visible(R.id.age_gate_yes_btn))
        usa.click(R.id.age_gate_yes_btn)
        // Saying yes stores both the passed flag and the US region.
        assertTrue(prefs.isAgeGatePassed())
        assertEquals(SignUpFragment.Country.US, prefs.getDefaultRegion())
        assertEquals(WelcomeActivity::class.java.name, nextStarted(usa).component?.className)

        val canada = start<AgeGateActivity>()
        canada.select(R.id.age_gate_location_spinner, 2) // CANADA
        canada.select(R.id.age_gate_province_spinner, 1) // ALBERTA, 18
        // Continue stays disabled until a birthday has been entered.
        assertFalse(canada.findViewById<View>(R.id.age_gate_continue_btn).isEnabled)
        // Calls the date callback directly with no picker. Year Y minus 18, month 0 (January), day
        // 1 gives a person who has been 18 since New Year, which meets Alberta's age of 18.
        canada.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 18, 0, 1)
        canada.click(R.id.age_gate_continue_btn)
        assertEquals(WelcomeActivity::class.java.name, nextStarted(canada).component?.className)
    }

    @Test
    fun ageGateRefusesOnNoAndOnTooYoungABirthday() {
        val usa = start<AgeGateActivity>()
        usa.select(R.id.age_gate_location_spinner, 1)
        // Saying no shows the refusal text, stores no flag and starts nothing.
        usa.click(R.id.age_gate_no_btn)
        assertTrue(usa.visible(R.id.age_gate_sorry_title_tv))
        assertEquals(emptyList<String>(), TestSupport.placeholders(usa.window.decorView))
        assertFalse(prefs.isAgeGatePassed())
        // null here means the refusal launched no screen at all.
        assertNull(shadowOf(usa).nextStartedActivity)

        val canada = start<AgeGateActivity>()
        canada.select(R.id.age_gate_location_spinner, 2)
        canada.select(R.id.age_gate_province_spinner, 7) // ONTARIO, 19
        // The same birthday gives an age of 18, one year short of Ontario's 19, so Continue leads
        // to the refusal.
        canada.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 18, 0, 1)
        canada.click(R.id.age_gate_continue_btn)
        assertTrue(canada.visible(R.id.age_gate_sorry_title_tv))
        assertFalse(prefs.isAgeGatePassed())
        assertNull(shadowOf(canada).nextStartedActivity)
    }

    @Test
    fun welcomeGetStartedOpensThePrivacyPolicy() {
        val welcome = start<WelcomeActivity>()
        welcome.click(R.id.welcome_btn)
        assertEquals(PrivacyPolicyActivity::class.java.name, nextStarted(welcome).component?.className)
    }

    @Test
    fun policyAcceptStoresItsFlagAndOpensTheMainScreen() {
        val policy = start<PrivacyPolicyActivity>()
        // Opening the policy screen already marks the intro as seen; the policy flag waits for the
        // confirm button.
        assertTrue(prefs.isIntroSeen())
        assertFalse(prefs.isPolicySeen())
        assertEquals(emptyList<String>(), TestSupport.placeholders(policy.window.decorView))
        policy.click(R.id.data_privacy_confirm_btn)
        assertTrue(prefs.isPolicySeen())
        // The captured intent is reused below to build the main screen that the policy screen
        // launched.
        val main = nextStarted(policy)
        assertEquals(BottomNavActivity::class.java.name, main.component?.className)
        assertTrue(policy.isFinishing)
        val home = start<BottomNavActivity>(main)
        // The main screen built from that intent shows its bottom navigation bar.
        assertTrue(home.visible(R.id.bottom_navigation))
    }
}
