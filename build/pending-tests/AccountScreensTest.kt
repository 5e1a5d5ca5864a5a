package com.pax.app.fragments.account

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.BottomNavActivity
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.stubs.server.ApiServer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Account screens on the main screen, against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for background work (network, database) until [check] holds. */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            networkUp()
            idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun mainScreen(): BottomNavActivity {
        val prefs = SharedPrefsSettingsStore(ApplicationProvider.getApplicationContext())
        prefs.setAgeGatePassed(true)
        prefs.setIntroSeen(true)
        prefs.setPolicySeen(true)
        return Robolectric.buildActivity(BottomNavActivity::class.java).setup().get().also { idle() }
    }

    /** The device is online: work waiting for a network (the anonymous account's creation) runs. */
    private fun networkUp() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        WorkManager.getInstance(context).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
            .forEach { driver.setAllConstraintsMet(it.id) }
    }

    private fun BottomNavActivity.destination() = findNavController(R.id.fragNavHost).currentDestination?.id

    @Test
    fun logInThroughTheLoginScreenOpensTheAccountOverview() {
        ApiServer.store.createUser("REGISTERED").also {
            it.email = "reader@example.com"
            it.password = "Secret#123"
        }
        val activity = mainScreen()
        activity.findNavController(R.id.fragNavHost)
            .navigate(MainNavDirections.userNavigation(UserNavigationFragment.User.UserOverview))
        waitFor("account overview") { activity.destination() == R.id.userFragment }
        activity.findViewById<View>(R.id.auth_prompt_login_btn_tv).performClick()
        waitFor("login screen") { activity.destination() == R.id.loginFragment }

        activity.findViewById<EditText>(R.id.login_email_et).setText("reader@example.com")
        activity.findViewById<EditText>(R.id.login_password_et).setText("Secret#123")
        waitFor("log in button enabled") { activity.findViewById<View>(R.id.login_log_in_btn_tv).isEnabled }
        activity.findViewById<View>(R.id.login_log_in_btn_tv).performClick()

        waitFor("account overview after log in") { activity.destination() == R.id.userFragment }
        waitFor("signed-in overview") { activity.findViewById<View>(R.id.account_auth_prompt).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.account_settings_btn_tv).visibility)
    }
}
