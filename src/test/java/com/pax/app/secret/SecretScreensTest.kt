/*
 * Opens each debug activity directly with Robolectric and checks what it shows or starts after
 * input. Where a screen needs data, the test first seeds the app's Room databases off the main
 * thread. open() records every controller in TestSupport.opened so that the @After hook can end
 * it. await() polls a condition while draining the main looper, because list contents and started
 * intents arrive asynchronously. The users test replaces RxJava's computation scheduler with a
 * TestScheduler so it can step over a 15-second delay, which is why RxJavaPlugins.reset() runs
 * after every test. ApiServer is started before each test, and the find-my test also starts a
 * DeviceStandIn that advertises devices.
 */
package com.pax.app.secret

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pax.app.R
import com.pax.app.TestSupport
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.EraLogDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.entity.ABTestRecord
import com.pax.app.data.database.entity.EraLogRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.secret.logs.SecretLogActivity
import com.pax.app.ui.activity.AboutActivity
import com.pax.app.ui.activity.HelpAndSupportActivity
import com.pax.app.ui.activity.LegalActivity
import com.pax.app.ui.activity.VideoPlayerActivity
import com.pax.app.ui.activity.WebviewActivity
import com.pax.peace.DeviceManager
import com.pax.peace.models.Model
import com.pax.peace.models.events.LogEventType
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.server.ApiServer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The debug screens open from the debug menu by intent, and each does its job on input: the
 * users screen deletes a user and invalidates a token, the A/B screen sets the next variation,
 * the log viewer lists and exports a device's logs, deep link mails, dark mode switches.
 */
@RunWith(RobolectricTestRunner::class)
class SecretScreensTest {

    /**
     * The application context, used to build intents, look up strings and reach the databases.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so each use asks AccountsDatabase.getDatabase again instead of the class
     * keeping one instance in a field.
     */
    private val accounts get() = AccountsDatabase.getDatabase(context)

    @Before
    fun server() { ApiServer.start() }

    /** The screens opened end after each test, so their database observers post nothing into the next test. */
    @After
    fun plugins() {
        TestSupport.endScreens()
        // This undoes the computation-scheduler handler the users test installs. Without it, later
        // tests would schedule delayed work on a TestScheduler that nothing advances.
        RxJavaPlugins.reset()
    }

    /**
     * Builds the activity from the given intent, which defaults to a plain one for the class. The
     * controller is added to TestSupport.opened before setup, so it is ended after the test even
     * if a later step fails. After setup, the main looper is drained so work posted during
     * creation is done before the caller looks at views.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(context, cls)): T {
        val activity = Robolectric.buildActivity(cls, intent).also { TestSupport.opened += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Checks first, so a condition that is already true returns at once. Otherwise it drains the
     * main looper and sleeps 50 ms on each round, failing with the awaited thing's name after 10
     * seconds.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Database work off the main thread, as the screens do it. */
    private fun <T : Any> io(block: () -> T): T = io.reactivex.rxjava3.core.Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /** Lays a list out, as a frame would, and returns the view of row [position]. */
    private fun RecyclerView.row(position: Int): View {
        // An exact 1080 by 1920 size makes the first rows bind view holders.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // !! then throws.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The token is "token-" plus the uuid, and both Date fields get the same updated millis; the
     * users test uses 1000 and 2000 to tell its two users apart by age.
     */
    private fun user(uuid: String, anonymous: Boolean, updated: Long) =
        UserRecord(uuid, "token-$uuid", anonymous, "p", null, false, null, null, emptyList(), null, null, null, null, null, false, Date(updated), Date(updated))

    @Test
    fun menuOpensEveryScreenByIntent() {
        val menu = open(SecretActivity::class.java)
        assertEquals(context.getString(R.string.secret_title), menu.findViewById<TextView>(R.id.secret_title_tv).text.toString())
        // Each pair is a menu row and the activity it must start. The started intent is then used
        // to open that activity, so a screen that finishes at once on that intent fails the
        // isFinishing check.
        listOf(
            R.id.secret_pax_log_tv to SecretLogActivity::class.java,
            R.id.secret_blur_tv to SecretBlurActivity::class.java,
            R.id.secret_find_my_pax_tv to SecretFindMyPaxActivity::class.java,
            R.id.secret_firmware_control to SecretFirmwareActivity::class.java,
            R.id.secret_redesign_tv to SecretRedesignActivity::class.java,
            R.id.secret_dark_mode_tv to SecretDarkModeActivity::class.java,
            R.id.secret_deep_link_tv to SecretDeepLinkActivity::class.java,
            R.id.secret_star_animation_tv to SecretStarAnimationActivity::class.java,
            R.id.secret_ab_test_tv to SecretABTestsActivity::class.java,
            R.id.secret_nfc_tv to SecretNfcActivity::class.java,
            R.id.secret_user_tv to SecretUserActivity::class.java
        ).forEach { (row, cls) ->
            menu.findViewById<View>(row).performClick()
            // Reading nextStartedActivity removes it from the queue, so each round sees only the
            // intent its own click started.
            val intent = shadowOf(menu).nextStartedActivity
            assertEquals(cls.name, intent.component!!.className)
            val screen = open(cls, intent)
            assertFalse(cls.simpleName, screen.isFinishing)
        }
        // Without a device the firmware screen says so instead of looking anything up.
        val firmware = open(SecretFirmwareActivity::class.java)
        // The check is on the exact text.
        assertEquals("No device currently connected", firmware.findViewById<TextView>(R.id.secret_firmware_current_value_tv).text.toString())
    }

    @Test
    fun otherVersionScreensOpenByIntent() {
        // These screens move between each other by intents rather than by navigation destinations.
        // Each started intent is opened in turn and must not finish itself.
        val about = open(AboutActivity::class.java, AboutActivity.newIntent(context))
        about.findViewById<View>(R.id.about_terms_of_service).performClick()
        val web = shadowOf(about).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertFalse(open(WebviewActivity::class.java, web).isFinishing)
        about.findViewById<View>(R.id.about_legal).performClick()
        val legal = shadowOf(about).nextStartedActivity
        assertEquals(LegalActivity::class.java.name, legal.component!!.className)
        assertFalse(open(LegalActivity::class.java, legal).isFinishing)
        assertFalse(open(HelpAndSupportActivity::class.java, HelpAndSupportActivity.newIntent(context)).isFinishing)
        assertFalse(open(VideoPlayerActivity::class.java, VideoPlayerActivity.createIntent(context, "https://example.com/intro.mp4")).isFinishing)
    }

    @Test
    fun usersScreenDeletesAUserAndInvalidatesAToken() {
        val dao = accounts.accountDao()
        // Clears the accounts table, then inserts an anonymous user "old" dated 1000 and a
        // signed-in user "new" dated 2000, blocking on each insert.
        io { dao.deleteAll(); dao.insert(user("old", true, 1000)).blockingAwait(); dao.insert(user("new", false, 2000)).blockingAwait() }
        val activity = open(SecretUserActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.secret_user_users_rv)
        // The adapter fills from the database asynchronously, so the test waits instead of
        // asserting at once.
        await("both users listed") { list.adapter!!.itemCount == 2 }

        // Newest first: row 0 is "new". Delete it.
        list.row(0).findViewById<View>(R.id.list_item_secret_user_delete).performClick()
        // The deletion is checked in the database first, then in the list, since the list
        // refreshes separately.
        await("the user deleted") { io { dao.getAll().blockingFirst() }.map { it.uuid } == listOf("old") }
        await("the list updated") { list.adapter!!.itemCount == 1 }

        // Invalidate the other one's token: it happens 15 seconds later and keeps the user.
        val clock = TestScheduler()
        // From here on, computation-scheduler work runs on clock, which advances only when told
        // to. It is installed before the click so that the delayed invalidation is scheduled on
        // it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        list.row(0).findViewById<View>(R.id.list_item_secret_user_invalidate).performClick()
        // Right after the click, with clock not yet advanced, the token is unchanged.
        assertEquals("token-old", io { dao.getAll().blockingFirst() }.single().token)
        await("the token invalidated") {
            // Each round moves clock another 15 seconds and rereads the table on the io scheduler.
            // The wait ends once the only user is still "old" and its token is "invalid".
            io { clock.advanceTimeBy(15, TimeUnit.SECONDS); dao.getAll().blockingFirst() }.map { it.uuid to it.token } == listOf("old" to "invalid")
        }
    }

    @Test
    fun abTestsScreenSetsTheNextVariation() {
        // Seeds one user, u1, and one A/B record of TestExperiment with variation var1.
        io {
            accounts.accountDao().deleteAll()
            accounts.accountDao().insert(user("u1", false, 1000)).blockingAwait()
            accounts.getAbTestRecordDao().insert(ABTestRecord(uuid = "u1", experimentCode = "TestExperiment", variationCode = "var1"))
        }
        val activity = open(SecretABTestsActivity::class.java)
        assertEquals(context.getString(R.string.secret_ab_title), activity.findViewById<TextView>(R.id.secret_ab_title).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.secret_ab_list)
        await("the experiment listed") { list.adapter!!.itemCount == 1 }
        // Clicking the experiment row must move its stored variation from var1 to var2.
        list.row(0).performClick()
        await("the variation set") {
            io { accounts.getAbTestRecordDao().getByExperimentCode("u1", "TestExperiment").blockingFirst() }.single().variationCode == "var2"
        }
    }

    @Test
    fun logViewerListsAndExportsTheDeviceLogs() {
        io {
            // One known device with serial ERA9, so the spinner has exactly one entry, which the
            // logs below share by serial.
            KnownDeviceDatabase.getDatabase(context).knownDeviceDao.insert(KnownDeviceData(serialNumber = "ERA9", model = Model.ERA,
                shellColorValue = null, firmwareVersion = null, rawTemperature = null, locked = null, brightness = null,
                selectedColorValue = null, peripheralBatteryLevel = null, name = "Lab Era", gameMode = null, dynamicMode = null,
                hapticsAmplitude = null, heatingState = null))
            val log = EraLogRecord(0, "ERA9", Model.ERA, LogEventType.RESET, 1_700_000_000, 7, 0, 3, false) // seconds: November 2023
            // The three records differ only in eventIndex, and both the list and the export must
            // count all three.
            EraLogDatabase.getDatabase(context).deviceLogDao.insertAll(listOf(log, log.copy(eventIndex = 6), log.copy(eventIndex = 7)))
        }
        val activity = open(SecretLogActivity::class.java)
        val spinner = activity.findViewById<Spinner>(R.id.secret_log_device_spinner)
        await("the device in the spinner") { spinner.adapter.count == 1 }
        // Calls the listener directly with position 0, the only device, to make the screen load
        // that device's logs.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 0, 0)
        val list = activity.findViewById<RecyclerView>(R.id.secret_log_rv)
        await("the logs listed") { list.adapter!!.itemCount == 3 }

        activity.findViewById<View>(R.id.secret_log_export_btn).performClick()
        var chooser: Intent? = null
        // The share sheet starts some time after the click, so the wait keeps the first intent
        // that is started.
        await("the share sheet") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("[3 events]"))
        // The export must have written exactly one file into the app's external Documents
        // directory. In its second line, the field at index 5 after splitting on tabs must end
        // with the year of the seeded seconds.
        val rows = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!.listFiles()!!.single().readLines()
        assertTrue(rows[1], rows[1].split('\t')[5].endsWith("2023"))
    }

    @Test
    fun findMyLabShowsTheSignalOfTheDeviceItLooksFor() {
        // target is the INTERNAL peripheral; its name and serial go into the intent, so the screen
        // looks for that device.
        val standIn = DeviceStandIn().apply { start() }
        val target = standIn.peripheral(Model.INTERNAL)
        val activity = open(SecretFindMyPaxActivity::class.java, SecretFindMyPaxActivity.newIntent(context, target.name, target.serial))
        assertTrue(activity.findViewById<TextView>(R.id.secret_find_my_pax_msg_tv).text.startsWith("Waiting for connection with ${target.name}"))
        val manager = DeviceManager.getInstance(context)
        manager.startScanning()
        val readings = activity.findViewById<TextView>(R.id.secret_find_my_pax_readings_tv)
        // Each round advertises again until the screen shows a reading of -50.
        await("a reading of the device") { standIn.advertise(); readings.text.toString() == "Reading: -50" }
        // Stops the scan on the DeviceManager instance that getInstance returned.
        manager.stopScanning()
    }

    @Test
    fun blurStarAndRedesignScreensAnswerInput() {
        val blur = open(SecretBlurActivity::class.java)
        // Setting progress to 100 must show up in the radius label.
        blur.findViewById<SeekBar>(R.id.blur_radius_seekbar).progress = 100
        assertEquals("100", blur.findViewById<TextView>(R.id.blur_radius_tv).text.toString())

        val star = open(SecretStarAnimationActivity::class.java)
        val image = star.findViewById<ImageView>(R.id.secret_star_animation_iv)
        image.performClick()
        // After the click, the image holds an AnimatedVectorDrawable.
        assertTrue(image.drawable is AnimatedVectorDrawable)

        val redesign = open(SecretRedesignActivity::class.java)
        redesign.findViewById<View>(R.id.demo_effect_bottom_sheet1).performClick()
        // The bottom sheet is added through a fragment transaction, which needs the looper drained
        // before the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(redesign.supportFragmentManager.findFragmentByTag("TestBottomSheet"))
    }

    @Test
    fun deepLinkScreenMailsTheScanLink() {
        val activity = open(SecretDeepLinkActivity::class.java)
        val send = activity.findViewById<TextView>(R.id.secret_deep_link_send_email_btn)
        // Send stays disabled until an address is typed.
        assertFalse(send.isEnabled)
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
        // Checking the radio button alone sets the process-wide default night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is static and would carry into later tests, so it is put back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
