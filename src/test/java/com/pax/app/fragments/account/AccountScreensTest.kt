/*
 * Runs Robolectric tests of the account screens: each test starts with empty local databases,
 * opens the account overview through the main navigation graph, and drives log-in, sign-up,
 * settings, themes and pod history with their own buttons. The helpers build on one another:
 * overview() opens the screen and waits for its buttons to be bound, openLogIn() and logIn() fill
 * and submit the form, signedIn() waits for the signed-in overview, and openSettings() moves on
 * from there. Results are checked on screen, in the local databases, in shared preferences and in
 * the server store's users, tokens and mail. Each test uses its own e-mail address.
 */
package com.pax.app.fragments.account

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.mainScreen
import com.pax.app.TestSupport.waitFor
import com.pax.app.activity.BottomNavActivity
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.PodsDatabase
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.widgets.accounts.ShowPasswordEditText
import com.pax.stubs.server.ApiServer
import com.pax.stubs.server.Usage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Account screens on the main screen, against the API server stand-in, driven by their own buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
        /**
         * This password passes the app's password rules, so sign-up and log-in accept it.
         */
        const val PASSWORD = "Secret#123"
    }

    /** A fresh install: the databases are app-wide singletons that outlive one test's app. */
    @Before fun freshData() = Thread {
        AccountsDatabase.getInstance(context).clearAllTables()
        PodsDatabase.getInstance(context).clearAllTables()
    }.run { start(); join() }

    /**
     * Creates the account on the server only; the app stores it locally only after a successful
     * log-in.
     */
    private fun registered(email: String) = ApiServer.store.createUser("REGISTERED").also { it.email = email; it.password = PASSWORD }

    private fun BottomNavActivity.view(id: Int): View = findViewById(id)
    private fun BottomNavActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Blocks for the first emission, which is the current list of stored accounts.
     */
    private fun users() = AccountsDatabase.getInstance(context).getAccountDao().getAll().blockingFirst()

    /** The account overview, once its first state (which waits for the anonymous account) has bound its buttons. */
    private fun overview(): BottomNavActivity = mainScreen().apply {
        findNavController(R.id.fragNavHost).navigate(MainNavDirections.userNavigation(UserNavigationFragment.User.UserOverview))
        // The log-in button gets its listener only once the overview's first state has loaded, so
        // waiting for the destination alone could lose a click.
        waitFor("account overview") { destination() == R.id.userFragment && view(R.id.auth_prompt_login_btn_tv).hasOnClickListeners() }
    }

    private fun BottomNavActivity.openLogIn() {
        view(R.id.auth_prompt_login_btn_tv).performClick()
        waitFor("login screen") { destination() == R.id.loginFragment }
        // The log-in button is bound only after the screen's first state has loaded, so typing and
        // clicking must wait for it.
        waitFor("login screen's first state (account and network)") { view(R.id.login_log_in_btn_tv).hasOnClickListeners() }
    }

    private fun BottomNavActivity.logIn(email: String, password: String) {
        openLogIn()
        findViewById<EditText>(R.id.login_email_et).setText(email)
        // The password is appended to the field's editable text rather than set.
        findViewById<ShowPasswordEditText>(R.id.login_password_et).text.append(password)
        view(R.id.login_log_in_btn_tv).performClick()
    }

    private fun signedIn(email: String) = overview().apply {
        logIn(email, PASSWORD)
        // The auth prompt is hidden only once an account is signed in, which marks a completed
        // log-in.
        waitFor("signed-in overview") { destination() == R.id.userFragment && view(R.id.account_auth_prompt).visibility == View.GONE }
    }

    private fun BottomNavActivity.openSettings() {
        view(R.id.account_settings_btn_iv).performClick()
        // Waits for a bound edit button, which marks the settings as loaded.
        waitFor("account settings") { destination() == R.id.accountSettingsFragment && view(R.id.account_settings_preferences_edit_btn_iv).hasOnClickListeners() }
    }

    @Test
    fun logInThenLogOutFromAccountSettings() {
        val user = registered("reader@example.com")
        val activity = signedIn("reader@example.com")
        // Exactly one stored account is not anonymous, and it carries the server's uuid.
        assertEquals(user.uuid, users().single { !it.isAnonymous }.uuid)

        activity.openSettings()
        activity.view(R.id.account_settings_logout_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the confirmed log-out, the auth prompt shows again on the overview.
        waitFor("anonymous overview") { activity.destination() == R.id.userFragment && activity.view(R.id.account_auth_prompt).visibility == View.VISIBLE }
        assertTrue(users().all { it.isAnonymous })
        // The server's token map must no longer hold any token for this user's uuid.
        waitFor("server session ended") { user.uuid !in ApiServer.store.tokens.values }
    }

    @Test
    fun overviewThemePickerSetsTheBanner() {
        val user = registered("theme@example.com")
        // The signed-in activity is closed so that the next main screen starts with a registered
        // user.
        signedIn("theme@example.com").finish()
        // The themes are fetched when the app starts with a registered user.
        val activity = overview()
        val themes = activity.findViewById<RecyclerView>(R.id.profile_selection_rv)
        // Waits for the picker, its rows, and every work item tagged for registered sync to
        // finish, so the later database counts are stable.
        waitFor("theme picker, its syncs done") { activity.view(R.id.account_profile_selection).visibility == View.VISIBLE && themes.childCount > 0 &&
            WorkManager.getInstance(context).getWorkInfosByTag("registered sync work").get().all { it.state.isFinished } }
        // Each start fetches the themes again: their assets are kept once.
        assertEquals(4, AccountsDatabase.getInstance(context).getThemeServerAssetDao().getAll().blockingFirst().size)
        // Two theme rows are shown, while four theme assets are stored in the local database.
        assertEquals(2, themes.childCount)
        // The first theme row is chosen; its id must be "theme-ocean", both locally and on the
        // server.
        themes.getChildAt(0).performClick()
        waitFor("banner") { activity.view(R.id.account_profile_selection).visibility == View.GONE && activity.view(R.id.account_header_iv).visibility == View.VISIBLE }
        assertEquals("theme-ocean", users().single { !it.isAnonymous }.profileThemeId)
        // The theme is uploaded as a map within the server profile, with the theme's id under
        // "id".
        waitFor("theme uploaded") { (user.profile["theme"] as? Map<*, *>)?.get("id") == "theme-ocean" }
    }

    @Test
    fun verifyEmailBannerSendsTheVerificationMail() {
        registered("verify@example.com")
        val activity = signedIn("verify@example.com")
        // A newly registered account shows the verify banner, and tapping it requests a
        // verification mail.
        waitFor("verify banner") { activity.view(R.id.account_verify_banner_tv).visibility == View.VISIBLE }
        activity.view(R.id.account_verify_banner_tv).performClick()
        waitFor("verification screen") { activity.destination() == R.id.emailVerificationFragment }
        waitFor("mail") { ApiServer.store.mail.any { (kind, body) -> kind == "email-verification-requests" && body["email"] == "verify@example.com" } }
    }

    @Test
    fun signUpNeedsACountryThenOpensTheEmailVerification() {
        val activity = overview()
        activity.view(R.id.auth_prompt_sign_up_btn_tv).performClick()
        waitFor("sign-up screen") { activity.destination() == R.id.signUpFragment && activity.view(R.id.sign_up_btn_tv).hasOnClickListeners() }
        activity.findViewById<EditText>(R.id.sign_up_email_et).setText("new@example.com")
        activity.findViewById<ShowPasswordEditText>(R.id.sign_up_password_et).text.append(PASSWORD)
        activity.view(R.id.sign_up_btn_tv).performClick()
        // Without a country, sign-up is refused, and the error appears in the password error
        // field.
        waitFor("country error") { activity.text(R.id.sign_up_password_errors_tv) == "Please select a country" }

        activity.view(R.id.sign_up_country_ca_iv).performClick()
        // The flag records its selection in a view tag, which is read here instead of any image
        // state.
        waitFor("country chosen") { activity.view(R.id.sign_up_country_ca_iv).getTag(R.id.region_flag_state) == "SELECTED" }
        val optIn = activity.findViewById<CheckBox>(R.id.sign_up_email_notice_cb)
        // The mailing-list box starts unchecked and is checked by one click.
        assertFalse(optIn.isChecked)
        optIn.performClick()
        activity.view(R.id.sign_up_btn_tv).performClick()

        waitFor("e-mail verification") { activity.destination() == R.id.emailVerificationFragment }
        assertEquals("new@example.com", activity.text(R.id.email_verification_email_tv))
        val profile = ApiServer.store.users.values.single { it.email == "new@example.com" }.profile
        // After choosing the Canada flag and opting in, the server profile must hold this unit,
        // region and subscription flag.
        assertEquals(listOf("CELSIUS", "CANADA", true), listOf(profile["preferredTemperatureUnit"], profile["region"], profile["isSubscribedToMailingList"]))
        // No wait is needed here: once the verification screen is reached, the mail is expected to
        // be recorded already.
        assertTrue(ApiServer.store.mail.any { (kind, body) -> kind == "email-verification-requests" && body["email"] == "new@example.com" })
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLogIn() {
        registered("typo@example.com")
        val activity = overview()
        activity.logIn("typo@example.com", "Wrong#1234")
        waitFor("error") { activity.view(R.id.login_password_errors_tv).visibility == View.VISIBLE }
        // A wrong password keeps the log-in screen open, shows this message, and stores no
        // registered account.
        assertEquals("Invalid email or password", activity.text(R.id.login_password_errors_tv))
        assertEquals(R.id.loginFragment, activity.destination())
        assertTrue(users().all { it.isAnonymous })
    }

    @Test
    fun forgotPasswordSendsTheResetMail() {
        val activity = overview()
        activity.openLogIn()
        activity.findViewById<EditText>(R.id.login_email_et).setText("forgot@example.com")
        activity.view(R.id.login_forgot_password_tv).performClick()
        waitFor("forgot password screen") { activity.destination() == R.id.forgotPasswordFragment }
        // The e-mail typed on the log-in screen is carried over to the forgot-password screen.
        assertEquals("forgot@example.com", activity.text(R.id.forgot_password_email_et))

        activity.view(R.id.forgot_password_reset_password_btn_tv).performClick()
        // After the reset request, the title changes to the sent message, and the server records a
        // reset mail.
        waitFor("sent") { activity.text(R.id.forgot_password_title_tv) == activity.getString(R.string.user_accounts_email_sent_msg) }
        assertTrue(ApiServer.store.mail.any { (kind, body) -> kind == "reset-password-request" && body["email"] == "forgot@example.com" })
    }

    @Test
    fun loginThatNeedsAPasswordResetRedirectsToTheResetScreen() {
        // The server flags this user as having to reset the password, so the log-in leads to the
        // redirect screen.
        registered("old@example.com").mustResetPassword = true
        val activity = overview()
        activity.logIn("old@example.com", PASSWORD)
        waitFor("reset redirect") { activity.destination() == R.id.resetPasswordRedirectFragment }
        // While online, the redirect screen must not show its offline banner.
        assertFalse("offline banner while online", activity.view(R.id.redirect_offline_banner_tv).isShown)
        activity.view(R.id.redirect_reset_password_btn_tv).performClick()
        waitFor("reset password screen") { activity.destination() == R.id.forgotPasswordFragment }
        // The forgot-password screen is reused, titled for a password reset.
        assertEquals(activity.getString(R.string.user_accounts_reset_password), activity.text(R.id.forgot_password_title_tv))
    }

    @Test
    fun temperatureUnitChangesInAccountSettings() {
        val activity = overview()
        activity.openSettings()
        val before = activity.text(R.id.account_settings_preferences_temp_unit_value_tv)
        activity.view(R.id.account_settings_preferences_edit_btn_iv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val spinner = dialog.findViewById<Spinner>(R.id.edit_account_preferences_dialog_temperature_spinner)
        // 1 - position swaps between the first two entries: 0 becomes 1, and 1 becomes 0.
        spinner.setSelection(1 - spinner.selectedItemPosition)
        // The new unit's label is read right after the selection changes.
        val after = spinner.selectedItem as String
        dialog.findViewById<View>(R.id.edit_account_preferences_dialog_update_btn).performClick()

        waitFor("new unit shown") { activity.text(R.id.account_settings_preferences_temp_unit_value_tv) == after }
        // The shown unit must differ from the one read before the edit.
        assertTrue(before != after)
    }

    @Test
    fun editAccountChangesThePasswordAndRefusesTheOldOne() {
        val user = registered("edit@example.com")
        val activity = signedIn("edit@example.com")
        activity.openSettings()
        activity.view(R.id.account_settings_account_info_edit_btn_iv).performClick()
        // The account info dialog leads on to the edit account screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit_account_info_dialog_change_account_info_tv).performClick()
        waitFor("edit account screen") { activity.destination() == R.id.editAccountInfoFragment && activity.view(R.id.edit_info_btn_tv).hasOnClickListeners() }

        // The password in use is refused
        activity.findViewById<ShowPasswordEditText>(R.id.edit_info_password_et).text.append(PASSWORD)
        activity.view(R.id.edit_info_btn_tv).performClick()
        waitFor("reuse error") { activity.view(R.id.edit_info_password_errors_tv).visibility == View.VISIBLE }
        // The current password is refused as a reuse, with this message.
        assertEquals("This password has already been used", activity.text(R.id.edit_info_password_errors_tv))

        // A password that sign-up refuses is refused here too
        activity.findViewById<ShowPasswordEditText>(R.id.edit_info_password_et).text.apply { clear(); append("weak") }
        activity.view(R.id.edit_info_btn_tv).performClick()
        // A short password fails the same length rule that sign-up applies.
        waitFor("rule error") { activity.text(R.id.edit_info_password_errors_tv).startsWith("Password must be 8 or more characters") }
        // Both refusals leave the server password unchanged.
        assertEquals(PASSWORD, user.password)

        activity.findViewById<ShowPasswordEditText>(R.id.edit_info_password_et).text.apply { clear(); append("Changed#456") }
        activity.view(R.id.edit_info_btn_tv).performClick()
        waitFor("back on account settings") { activity.destination() == R.id.accountSettingsFragment }
        // An accepted new password returns to settings and replaces the server password.
        assertEquals("Changed#456", user.password)
    }

    @Test
    fun notificationSwitchIsKept() {
        // Reads the same shared preferences the switch writes, to check the stored value directly.
        val prefs = SharedPrefsSettingsStore(context)
        val activity = overview()
        activity.openSettings()
        activity.view(R.id.account_settings_notifications_tv).performClick()
        // Era session info is offered only with an ERA paired: the switch is disabled once the settings are bound.
        waitFor("notification switches") {
            // The ERA session switch is disabled once the settings are bound, which marks the
            // screen as ready.
            activity.destination() == R.id.androidNotificationsFragment && !activity.view(R.id.android_notification_era_session_switch).isEnabled
        }
        val before = prefs.isLowBatteryEnabled()
        activity.view(R.id.android_notification_low_battery_switch).performClick()
        // One click must flip the stored low-battery setting.
        waitFor("low battery setting kept") { prefs.isLowBatteryEnabled() != before }
    }

    @Test
    fun myPodsShowsHistoryAndFavourites() {
        // The server user gets one favourite and two usage entries, which the app syncs after
        // log-in.
        registered("pods@example.com").apply {
            favorites["ng-blue-dawn"] = "2024-05-01T10:00:00Z"
            usage["ng-night-owl"] = Usage(first = "2024-05-02T10:00:00Z")
            usage["ll-sunset"] = Usage(first = "2024-05-03T10:00:00Z")
        }
        val activity = signedIn("pods@example.com")
        val pods = PodsDatabase.getInstance(context)
        // Waits until the sync has written both kinds into the pods database before the screen is
        // opened.
        waitFor("pods synced") {
            pods.favoritesDao().getAll().blockingFirst().isNotEmpty() && pods.usageDao().getAll().blockingFirst().size == 2
        }
        activity.view(R.id.account_pods_btn_iv).performClick()
        waitFor("my pods") { activity.destination() == R.id.myPodsFragment }
        val pager = activity.findViewById<ViewPager2>(R.id.pod_history_view_pager)
        // Rows laid out on the screen, not the adapter's items
        fun shownPods() = activity.supportFragmentManager.findFragmentById(R.id.fragNavHost)!!.childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.firstOrNull { it.isResumed }?.view?.findViewById<RecyclerView>(R.id.pod_history_list_pods_rv)?.childCount
        // Walks from the nav host to the current tab's resumed page fragment and counts its
        // laid-out rows; the history tab must show the two used pods.
        waitFor("history tab") { shownPods() == 2 }
        pager.currentItem = 1
        // Moving the pager to index 1 shows the favourites tab, with its single favourite.
        waitFor("favourites tab") { shownPods() == 1 }
    }
}
