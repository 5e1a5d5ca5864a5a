package com.pax.app.fragments.device

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.fragments.account.ManageDeviceFragmentDirections
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.peace.DeviceManager
import com.pax.peace.ble.GattOperationManager
import com.pax.peace.ble.SynchronizedLazyWithArg
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.InternalDeviceConnection
import com.pax.peace.models.ColorScheme
import com.pax.peace.models.NonEmptyList
import com.pax.peace.util.BinaryReader
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import androidx.navigation.findNavController
import com.pax.app.R
import com.pax.app.TestSupport
import com.pax.app.TestSupport.destination
import com.pax.app.activity.BottomNavActivity
import com.pax.app.util.BluetoothPermissionGate
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.Model
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import android.preference.PreferenceManager
import com.pax.app.fragments.pods.ProductNavigationFragment.Product
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pax.app.data.worker.DeviceWorker
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.marketingNameResId
import com.pax.stubs.device.DfuBootloader
import android.location.Location
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.MainNavDirections
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthViewModel
import com.pax.app.activity.vms.NotificationViewModel
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.fragments.account.SignUpFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.peace.models.AnimationType
import java.time.Duration
import com.pax.app.extensions.toTemperature
import com.pax.app.util.FirmwareUpdater
import com.pax.peace.models.timer.ReplayAction.ReplayActionType

/** What the device tests share: the stand-ins, a fresh start of the app's device state, and the screens' helpers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class DeviceScreens {
    companion object {
        /**
         * Runs once per test class, before any instance exists, so every test in the class talks
         * to the same stub server.
         */
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    protected val standIn = DeviceStandIn()

    /**
     * The screens run looping animations: frames come only as the clock moves, so idling ends.
     * The device manager is a process singleton: each test is a fresh start of the app.
     */
    @Before fun freshStart() {
        ShadowChoreographer.setPaused(true)
        // The constructor is looked up reflectively and made accessible so the replaced
        // initializer can build a new manager from the test's context.
        val create = DeviceManager::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        // DeviceManager.Companion is itself a SynchronizedLazyWithArg: clearing its cached value
        // makes the next getInstance build a new manager instead of returning the previous test's.
        SynchronizedLazyWithArg::class.java.getDeclaredField("value").apply { isAccessible = true }.set(DeviceManager.Companion, null)
        SynchronizedLazyWithArg::class.java.getDeclaredField("initializer").apply { isAccessible = true }
            .set(DeviceManager.Companion, { c: Context -> create.newInstance(c) })
        // The operation queue is shared by every manager, so operations left from the last test
        // would otherwise run ahead of this test's.
        GattOperationManager.get().reset()
        // Room refuses clearAllTables on the main thread, which is the thread the test runs on, so
        // the clearing runs on its own thread and join blocks until both databases are empty.
        Thread { listOf(AccountsDatabase.getInstance(TestSupport.context), KnownDeviceDatabase.getInstance(TestSupport.context)).forEach { it.clearAllTables() } }
            .run { start(); join() }
        // commit rather than apply, so the preferences are empty before the test's first screen
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.context).edit().clear().commit() // held by the framework too (the last viewed device)
    }

    /**
     * The app's device manager outlives the test's app: its screens end (their view models stop reconnecting and scanning),
     * its device is let go (whose re-requests would hold the operation queue the next test's manager shares), it stops
     * scanning and this test's devices go away.
     */
    @After fun devicesGo() {
        // Screens end first, so their view models are not left reconnecting or scanning while the
        // device is let go.
        TestSupport.endScreens()
        manager.stopConnections()
        manager.stopScanning()
        standIn.stop()
    }

    /**
     * blockingFirst blocks until the DAO's stream gives its first list, so this is a snapshot of
     * the accounts table at the time of the call.
     */
    protected fun accounts() = AccountsDatabase.getInstance(TestSupport.context).getAccountDao().getAll().blockingFirst()

    /**
     * Null until the app has made its anonymous account; placeholder accounts are skipped, even
     * anonymous ones.
     */
    protected fun anonymous() = accounts().firstOrNull { it.isAnonymous && !it.isPlaceholder }?.uuid

    /**
     * A getter, so each read calls getInstance; after freshStart this is the manager built for the
     * current test.
     */
    protected val manager get() = DeviceManager.getInstance(TestSupport.context)

    /**
     * Throws if nothing is connected, so the helpers that use it are only meant to run after
     * pairing.
     */
    protected fun connectedDevice(): ConnectedPaxDevice = manager.connectedDevice!!

    /** A shaken [model] paired on the shake screen, then the device tab opened as pairing ends. */
    protected fun paired(model: Model): BottomNavActivity {
        standIn.start()
        grantBluetooth()
        standIn.peripheral(model).shaken = true
        val main = TestSupport.mainScreen()
        // waitFor throws if the account is not created in time, so a slow start fails here with
        // that name rather than later on the device screen.
        waitFor("the anonymous account") { anonymous() != null } // whose announcement the device screen shows
        val nav = main.findNavController(R.id.fragNavHost)
        // The shake screen gets the model as a serializable argument, the same way the pairing
        // flow passes it.
        nav.navigate(R.id.shakeToPairFragment, Bundle().apply { putSerializable("model", model) })
        pairing(main)
        assertEquals(standIn.peripheral(model).serial, manager.connectedDevice?.serialNumber)
        standIn.peripheral(model).shaken = false
        // popUpTo main_nav, inclusive, clears the back stack, so the device tab is the only
        // destination left and back cannot return to pairing.
        nav.navigate(R.id.deviceFragment, null, NavOptions.Builder().setPopUpTo(R.id.main_nav, true).build())
        return main
    }

    /** The devices advertise every few seconds (a connection attempt in flight would restart on each) until [check] holds. */
    protected fun advertiseUntil(what: String, check: () -> Boolean) {
        // tick starts at 0, so the devices advertise on the first pass and then on every 40th;
        // with each pass taking at least 50 ms of sleep and 20 ms of looper time, that is about
        // one advertisement every 2.8 s of wall time.
        var tick = 0
        waitFor(what) { if (tick++ % 40 == 0) standIn.advertise(); check() }
    }

    protected fun pairing(main: BottomNavActivity) = advertiseUntil("the pairing") { main.destination() == R.id.nameDeviceFragment }

    /**
     * Sends a raw down/up pair rather than performClick, for views that respond to touch events
     * instead of to clicks.
     */
    protected fun BottomNavActivity.touch(id: Int) {
        val view = findViewById<View>(id)
        val now = SystemClock.uptimeMillis()
        // The coordinates are relative to the view and the events go straight to it, so no hit
        // testing is involved; the up comes 50 ms after the down in event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // A check that always holds makes waitFor one pass: one 20 ms turn of the looper, then it
        // returns without sleeping.
        waitFor("the touch") { true }
    }

    /**
     * Null when there is no dialog, when the latest one is not an AlertDialog, or when it has been
     * dismissed; the title is read from appcompat's alertTitle view.
     */
    protected fun latestDialogTitle() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    protected fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the dialog") { true }
    }

    /** A fresh read of [attribute] from the device, as a status update does it. */
    protected fun readBack(attribute: BleAttribute) = connectedDevice().sendStatusUpdate(NonEmptyList.of(attribute))

    /** Main looper, clock, network and device until [check] holds. */
    protected fun waitFor(what: String, check: () -> Boolean) {
        // 200 passes, each with 20 ms of looper time and 50 ms of real sleep: a condition that
        // never holds fails after at least 10 s of wall time and 4 s of looper time.
        repeat(200) {
            runCatching { TestSupport.networkUp() } // work may leave the queue between the look-up and the mark
            // The condition is checked only after the looper has run whatever fell due in the 20
            // ms, so a check that already holds still costs one turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Grants every permission the app's gate asks for, whatever the platform level, so the
     * grant-access screen is skipped.
     */
    protected fun grantBluetooth() = shadowOf(TestSupport.context as Application).grantPermissions(*BluetoothPermissionGate.requiredPermissions())

    protected fun BottomNavActivity.click(id: Int) {
        // The entry name of the id labels the wait; a view that is missing or not yet shown keeps
        // the wait going instead of throwing.
        waitFor(resources.getResourceEntryName(id)) { findViewById<View>(id)?.isShown == true }
        findViewById<View>(id).performClick()
        waitFor("the click") { true }
    }

    /**
     * On a timeout the error names where the app is instead, as the entry name of the current
     * destination, or "null" when there is none.
     */
    protected fun BottomNavActivity.reach(what: Int) = try {
        waitFor(resources.getResourceEntryName(what)) { destination() == what }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}, at ${destination()?.let { resources.getResourceEntryName(it) }}")
    }
}

/** The device tab against the device stand-in: pairing, routing, controls, settings, find my device, current pod, DFU prompt. */
class DeviceScreensTest : DeviceScreens() {
    @Test
    fun pairingGoesFromModelChoiceThroughShakeNameUsageAndEmailToTheConnectedDevice() {
        standIn.start()
        val main = TestSupport.mainScreen()
        // Starts from the model choice without granting Bluetooth, so the flow must go through the
        // grant-access screen.
        main.findNavController(R.id.fragNavHost).navigate(R.id.selectDeviceFragment)
        main.reach(R.id.selectDeviceFragment)
        main.click(R.id.select_device_era)
        main.reach(R.id.grantAccessFragment)
        grantBluetooth()
        main.click(R.id.request_location_continue)
        main.reach(R.id.shakeToPairFragment)
        // The peripheral is shaken only after the shake screen is reached, then pairing advertises
        // until the naming screen opens.
        val era = standIn.peripheral(Model.ERA).apply { shaken = true }
        pairing(main)
        val name = main.findViewById<EditText>(R.id.name_device_name_et)
        // The name field starts with a name the app fills in once the device is found, so the test
        // waits for it before overwriting it.
        waitFor("the device name") { name.text.toString() == "PAX Era" }
        name.setText("Desk")
        main.click(R.id.name_device_continue_btn)
        main.reach(R.id.productUsageFragment)
        waitFor("the new name on the device") { String(era.values.getValue(BleAttribute.NAME)).endsWith("Desk") }
        main.click(R.id.product_usage_yes_btn)
        // Either screen can follow the usage answer; the e-mail prompt, when it comes, is
        // dismissed so both paths end on the video.
        waitFor("the e-mail prompt or the video") { main.destination() in setOf(R.id.deviceEmailFragment, R.id.educationalVideoFragment) }
        if (main.destination() == R.id.deviceEmailFragment) main.click(R.id.stay_connected_not_now_btn)
        main.reach(R.id.educationalVideoFragment)
        main.click(R.id.educational_video_skip_btn)
        main.reach(R.id.connectedDeviceEraFragment)
    }

    @Test
    fun aKnownDeviceDisconnectedFromTheHeaderIsFoundAgainAndShownPerModel() {
        // Model.INTERNAL is shown on the same connected screen as Model.ERA, which is what "per
        // model" checks here.
        val main = paired(Model.INTERNAL)
        main.reach(R.id.connectedDeviceEraFragment)
        main.click(R.id.drawer_header_lock_iv)
        main.reach(R.id.disconnectedDeviceFragment)
        // The lock icon in the header disconnects; the device is only found again when it
        // advertises, so the wait advertises until the manager reconnects.
        advertiseUntil("the reconnection") { manager.connectedDevice != null }
        main.reach(R.id.connectedDeviceEraFragment)
    }

    @Test
    fun eraControlsWriteToTheDeviceAndShowItsLock() {
        val main = paired(Model.ERA)
        val era = standIn.peripheral(Model.ERA)
        main.reach(R.id.connectedDeviceEraFragment)
        waitFor("the dial") { main.findViewById<View>(R.id.connected_device_era_expanded_temperature_control).visibility == View.VISIBLE }
        main.touch(R.id.temperature_details_inc_btn)
        waitFor("a new set point on the device") { BinaryReader.readInt(era.values.getValue(BleAttribute.HEATER_SET_POINT)) != 200 }
        main.click(R.id.drawer_session_progress_progress_bar)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        waitFor("the dose start on the device") { era.writes.any { it.first == BleAttribute.START_REPLAY } }
        waitFor("the dose's end on the device, and its lockout") { main.findViewById<View>(R.id.drawer_session_progress_lockout_tv).visibility == View.VISIBLE }
        // A notification from the device rather than a write by the app, so the locked view must
        // come from the app listening.
        era.push(BleAttribute.IS_LOCKED, byteArrayOf(1))
        var tick = 0
        waitFor("the locked view") {
            if (++tick % 40 == 0) readBack(BleAttribute.IS_LOCKED) // a notification can cross a read in flight; the app's own read then sees it
            main.findViewById<View>(R.id.connected_device_era_locked).visibility == View.VISIBLE
        }
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.connected_device_era_expanded_temperature_control).visibility)

        // A new set point from the locked device leaves the controls hidden under the lock
        val details = main.findViewById<TextView>(R.id.temperature_details_temperature_tv)
        val shown = details.text.toString()
        val setPoint = era.values.getValue(BleAttribute.HEATER_SET_POINT)
        // Adds 20 to the stored set point and writes it back at the same byte width; with 200
        // stored, 220 is pushed in as many bytes as the stored value has.
        era.push(BleAttribute.HEATER_SET_POINT, BinaryReader.toBytes(BinaryReader.readInt(setPoint) + 20, setPoint.size))
        waitFor("the new set point shown") { details.text.toString() != shown }
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.connected_device_era_expanded_temperature_control).visibility)
    }

    /** At connect the app asks the device for its state and firmware: its set point shows, and its newer firmware is offered with its battery read. */
    @Test
    fun aConnectedDeviceShowsItsStateAndIsOfferedItsNewerFirmware() {
        // Set before pairing, so the battery value is already 80 when the app reads it at connect.
        TestSupport.phoneBattery(80)
        val main = paired(Model.ERA)
        main.reach(R.id.connectedDeviceEraFragment)
        val temperature = main.findViewById<TextView>(R.id.temperature_details_temperature_tv)
        // "---" is what the text shows before a set point arrives, so the wait needs both the
        // model's value and a real reading on screen.
        waitFor("the set point on the screen") { connectedDevice().heaterSetPoint == 200 && temperature.text.toString() != "---" }
        waitFor("the battery, the firmware version and the newest firmware") {
            connectedDevice().battery == 80 && connectedDevice().firmwareVersion != null && FirmwareUpdater.getInstance().latest(Model.ERA) != null
        }
        main.findNavController(R.id.fragNavHost).navigate(R.id.notificationsFragment)
        main.click(R.id.notifications_firmware_btn_tv)
        // The firmware button opens the update dialog only when a newer firmware is known, which
        // the wait above made sure of.
        assertEquals(main.getString(R.string.new_update_available), latestDialogTitle())
        // Once its screen is gone, the notifications' view model no longer listens to the device.
        val device = connectedDevice()
        assertTrue(device.listeners.any { it is NotificationViewModel })
        TestSupport.endScreens()
        // Ending the screens must remove the view model from the device's listeners, so a finished
        // screen is not kept alive by the device.
        assertTrue(device.listeners.none { it is NotificationViewModel })
    }

    /** Cancel on the ERA screen stops the running dose on the device. */
    @Test
    fun cancelStopsARunningDoseOnTheDevice() {
        val main = paired(Model.ERA)
        val era = standIn.peripheral(Model.ERA)
        main.reach(R.id.connectedDeviceEraFragment)
        main.click(R.id.drawer_session_progress_progress_bar)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        main.click(R.id.drawer_session_cancel_tv)
        // Only the last START_REPLAY write counts, and its first byte must be the USER_STOP action
        // value.
        waitFor("the dose stop on the device") { era.writes.lastOrNull { it.first == BleAttribute.START_REPLAY }?.second?.get(0) == ReplayActionType.USER_STOP.value.toByte() }
    }

    /** The PAX3 dial follows the set point the device reports, and "+" raises that one. */
    @Test
    fun pax3DialMovesFromTheSetPointTheDeviceReports() {
        val main = paired(Model.PAX3)
        main.reach(R.id.connectedDevicePAXFragment)
        val pax3 = standIn.peripheral(Model.PAX3)
        // The set point is pushed as a 4-byte value from the device side, so the dial must follow
        // the device and not a value the app wrote.
        pax3.push(BleAttribute.HEATER_SET_POINT, BinaryReader.toBytes(2050, 4))
        val unit = accounts().first { it.uuid == anonymous() }.temperatureUnit
        // The expected text is the model's raw value converted with the anonymous account's
        // temperature unit, so the check holds in either unit.
        waitFor("the reported set point on the screen") { main.findViewById<TextView>(R.id.temperature_details_temperature_tv)?.text.toString() == 2050.toTemperature(Model.PAX3, unit).rawValue.toString() }
        main.touch(R.id.temperature_details_inc_btn)
        // A single "+" must start from the reported 2050: any value from 2051 up to 2100 counts,
        // whatever the size of one step.
        waitFor("a higher set point on the device") { BinaryReader.readInt(pax3.values.getValue(BleAttribute.HEATER_SET_POINT)) in 2051..2100 }
    }

    @Test
    fun pax3ShowsItsOwnScreenAndSendsDynamicModes() {
        val main = paired(Model.PAX3)
        main.reach(R.id.connectedDevicePAXFragment)
        main.click(R.id.pax3_dynamic_mode_boost)
        // Any DYNAMIC_MODE write passes; the bytes of the mode are not checked.
        waitFor("the dynamic mode on the device") { standIn.peripheral(Model.PAX3).writes.any { it.first == BleAttribute.DYNAMIC_MODE } }
        main.click(R.id.drawer_header_settings_iv)
        main.reach(R.id.connectedDeviceSettingsFragment)
        main.click(R.id.drawer_settings_haptics_inc_iv)
        waitFor("the haptics on the device") { standIn.peripheral(Model.PAX3).writes.any { it.first == BleAttribute.HAPTIC_MODE } }
    }

    /** An ERA Pro's colour theme, as the device reports it, is the one the app holds. */
    @Test
    fun anEraProReportsItsColourTheme() {
        paired(Model.INTERNAL)
        standIn.peripheral(Model.INTERNAL).push(BleAttribute.COLOR_THEME, ColorScheme.BasicSkin.Sunset().toBytes())
        // Needs the connection cast to InternalDeviceConnection, which carries the colour theme,
        // and ColorScheme's equality to compare the decoded theme.
        waitFor("the theme the device reports") { (connectedDevice() as InternalDeviceConnection).colorTheme == ColorScheme.BasicSkin.Sunset() }
    }

    /** The device page's announcement (the find-my-device upsell) is kept as seen, and its work tells the server. */
    @Test
    fun theDevicePageAnnouncementIsKeptAsSeenAndItsWorkTellsTheServer() {
        paired(Model.ERA).reach(R.id.connectedDeviceEraFragment)
        // Waits on the stub server's own record of the user, so the view must have been sent over
        // the network, not only stored in the app.
        waitFor("the announcement view on the server") { "find-my-pax" in ApiServer.store.users.getValue(anonymous()!!).announcementsViewed }
    }

    @Test
    fun settingsReachTheDeviceThenRenameAndForgetFromManageDevice() {
        val main = paired(Model.ERA)
        val era = standIn.peripheral(Model.ERA)
        main.reach(R.id.connectedDeviceEraFragment)
        waitFor("the header") { main.findViewById<View>(R.id.connected_device_era_header).visibility == View.VISIBLE }
        main.click(R.id.drawer_header_settings_iv)
        main.reach(R.id.connectedDeviceSettingsFragment)
        // Waiting for the click listener, not only the view, makes sure the click lands after the
        // settings have bound to the device.
        waitFor("the settings") { main.findViewById<View>(R.id.drawer_settings_brightness_inc_iv).hasOnClickListeners() }
        main.click(R.id.drawer_settings_brightness_inc_iv)
        // The brightness is taken as 50 before the click; any other stored value shows the write
        // reached the device.
        waitFor("the brightness on the device") { era.values.getValue(BleAttribute.BRIGHTNESS)[0].toInt() != 50 }
        val brightness = era.values.getValue(BleAttribute.BRIGHTNESS)[0].toInt()
        // Clearing the app's copy first means a match below can only come from the fresh read, not
        // from the value the app wrote.
        connectedDevice().brightness = null
        readBack(BleAttribute.BRIGHTNESS)
        waitFor("the brightness read back") { connectedDevice().brightness == brightness }
        main.click(R.id.drawer_settings_sunset_color_theme_btn)
        waitFor("the colour theme on the device") { era.writes.any { it.first == BleAttribute.COLOR_THEME } }
        main.click(R.id.drawer_settings_games_pax_run_btn)
        // Only the last GAME_MODE write counts, and its first byte must equal the PAX_RUN
        // animation value.
        waitFor("the game on the device") { era.writes.lastOrNull { it.first == BleAttribute.GAME_MODE }?.second?.get(0)?.toInt() == AnimationType.PAX_RUN.value }

        main.click(R.id.drawer_settings_manage_device_tv)
        main.reach(R.id.manageDeviceFragment)
        main.click(R.id.manage_device_edit_name_iv)
        main.reach(R.id.renameDeviceFragment)
        main.findViewById<EditText>(R.id.name_device_name_et).setText("Pocket")
        main.click(R.id.name_device_continue_btn)
        main.reach(R.id.manageDeviceFragment)
        // The rename must reach the device as well as the screen; the device check uses endsWith,
        // as the pairing test does.
        waitFor("the new name on the device") { String(era.values.getValue(BleAttribute.NAME)).endsWith("Pocket") }
        waitFor("the new name on the screen") { main.findViewById<TextView>(R.id.manage_device_name_tv).text.toString() == "Pocket" }

        main.click(R.id.manage_device_forget_btn)
        // Forgetting asks first; the positive button confirms it.
        confirmDialog()
        waitFor("the device to be let go") { manager.connectedDevice == null }
        // With the device gone, the device tab is opened afresh with the back stack cleared, and
        // must fall to the disconnected screen.
        main.findNavController(R.id.fragNavHost).navigate(R.id.deviceFragment, null, NavOptions.Builder().setPopUpTo(R.id.main_nav, true).build())
        main.reach(R.id.disconnectedDeviceFragment)
        // Forgetting also removes the device's row from the known devices database, checked by
        // serial number.
        assertTrue(KnownDeviceDatabase.getInstance(main).knownDeviceDao.getAll().blockingFirst().none { it.serialNumber == era.serial })
    }

    @Test
    fun findMyDeviceReadsTheSignalAndBuzzesAndLocksTheDevice() {
        val main = paired(Model.INTERNAL)
        val pro = standIn.peripheral(Model.INTERNAL)
        main.reach(R.id.connectedDeviceEraFragment)
        val nav = main.findNavController(R.id.fragNavHost)
        // The manage screen takes the serial as a string argument under "deviceSerialNumber".
        nav.navigate(R.id.manageDeviceFragment, android.os.Bundle().apply { putString("deviceSerialNumber", pro.serial) })
        main.reach(R.id.manageDeviceFragment)
        // The directions take the serial, GPS off and the shell image, the same three arguments
        // the Bluetooth-off test passes in its bundle.
        nav.navigate(ManageDeviceFragmentDirections.actionFindMyPaxSignal(pro.serial, false, R.drawable.era_pro_black))
        main.reach(R.id.findMyPaxFragment)
        waitFor("the controls") { main.findViewById<View>(R.id.find_my_pax_controls).visibility == View.VISIBLE }
        waitFor("the signal") { connectedDevice().rssi == pro.rssi }
        pro.rssi = -40 // the device comes closer
        waitFor("the signal as it moves") { connectedDevice().rssi == -40 }
        main.click(R.id.fmp_controls_buzz_btn)
        waitFor("the buzz on the device") { pro.writes.any { it.first == BleAttribute.FIND_MY_PAX } }
        main.click(R.id.fmp_controls_lock_btn)
        waitFor("the lock on the device") { pro.values.getValue(BleAttribute.IS_LOCKED)[0].toInt() == 1 }
    }

    @Test
    fun findMyDeviceWithBluetoothOffReportsTheIssueInsteadOfCountingDown() {
        grantBluetooth() // the adapter stays off: no stand-in
        val main = TestSupport.mainScreen()
        main.findNavController(R.id.fragNavHost).navigate(R.id.findMyPaxFragment, Bundle().apply {
            putString("deviceSerialNumber", "INT00001"); putBoolean("gpsEnabled", false); putInt("shellColorResId", R.drawable.era_pro_black)
        })
        main.reach(R.id.findMyPaxFragment)
        waitFor("the connection failure") { main.findViewById<View>(R.id.find_my_pax_connection_failed).visibility == View.VISIBLE }
        // With no connection the signal strength view is gone, not merely hidden, so there is no
        // countdown to read.
        assertEquals(View.GONE, main.findViewById<View>(R.id.find_my_pax_signal_strength).visibility)
    }

    /** A strain set as the connected device's current pod from its details screen; clearing it asks first. */
    @Test
    fun aStrainIsSetAsTheConnectedDevicesCurrentPodAndClearedAfterAsking() {
        val main = paired(Model.ERA)
        // Opens the strain's details through the product navigation graph with the strain's id.
        main.findNavController(R.id.fragNavHost).navigate(MainNavDirections.productNavigation(Product.Strain("ng-blue-dawn")))
        main.reach(R.id.strainDetailsFragment)
        val status = main.findViewById<TextView>(R.id.strain_current_pod_status_tv)
        // Waits for the text to show the set-as-current label, so the first click sets the pod and
        // does not clear it.
        waitFor("the set-as-current button") { status.isShown && status.text == main.getString(R.string.pod_set_as_current) }
        val button = status.parent as View // the tap lands on the view's own layout
        button.performClick()
        waitFor("the current pod") { status.text == main.getString(R.string.pod_current_pod) }
        // A second click on the same button clears the pod, and only after the dialog is
        // confirmed.
        button.performClick()
        confirmDialog()
        waitFor("the pod cleared") { status.text == main.getString(R.string.pod_set_as_current) }
    }

    /** A device found in DFU mode while the app scans is offered its firmware; accepting opens the update. */
    @Test
    fun aDeviceFoundInDfuModeIsOfferedItsFirmwareUpdate() {
        standIn.start()
        grantBluetooth()
        val main = TestSupport.mainScreen()
        main.findNavController(R.id.fragNavHost).navigate(R.id.shakeToPairFragment, Bundle().apply { putSerializable("model", Model.ERA) })
        val bootloader = DfuBootloader("PAX Era", "00:11:22:33:44:F3")
        // The expected title is built from the model's marketing name, the same string the app
        // formats.
        val title = main.getString(R.string.dfu_device_found_alert_title, main.getString(Model.ERA.marketingNameResId))
        var tick = 0
        // Advertises on the first pass and then every 20th, twice as often as advertiseUntil.
        waitFor("the DFU prompt") { if (tick++ % 20 == 0) bootloader.advertise(); latestDialogTitle() == title }
        confirmDialog()
        // Accepting starts DFUActivity; Robolectric records the intent instead of launching it,
        // and the test checks its component.
        assertEquals(DFUActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun namingWithoutADeviceStartsPairingAgainWhereReadyBluetoothSkipsGrantAccess() {
        standIn.start()
        grantBluetooth()
        val main = TestSupport.mainScreen()
        // Opens the naming screen with no device connected, so the app must send the user back to
        // the model choice.
        main.findNavController(R.id.fragNavHost).navigate(R.id.nameDeviceFragment)
        main.reach(R.id.selectDeviceFragment)
        main.click(R.id.select_device_internal)
        // Bluetooth was granted before the screen opened, so the model choice leads straight to
        // the shake screen, with no grant-access step.
        main.reach(R.id.shakeToPairFragment)
    }
}

/** In a JVM of its own: the signed-in account's work and the GPS polling it starts go on after the test. */
class DeviceListGpsTest : DeviceScreens() {
    /**
     * A signed-in user's ERA Pro on firmware 5 (connected through the key exchange), opened from the device list: its GPS
     * switch makes the app keep the phone's location for it, and its find my device opens from there and buzzes it.
     */
    @Test
    fun deviceListOpensTheDeviceWhoseGpsSwitchKeepsItsLastLocationAndWhoseFindMyDeviceBuzzesIt() {
        // The shadow location manager returns this location as the network provider's last known
        // one, so the app has a location to keep without any fix.
        shadowOf(TestSupport.context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 45.5; longitude = -122.6 })
        // The firmware is set before pairing so the connect follows that firmware's path, which
        // must include a KEY_EXCHANGE write.
        val pro = standIn.peripheral(Model.INTERNAL).apply { firmware = byteArrayOf(5, 0, 0) }
        val main = paired(Model.INTERNAL)
        assertTrue(pro.writes.any { it.first == BleAttribute.KEY_EXCHANGE })
        // The account is created from the anonymous one, so the paired device carries over to the
        // signed-in user.
        AuthViewModel(TestSupport.context as Application).submitAction(
            AccessEvent.CreateAccount("finder@example.com", "Passw0rd!", anonymous()!!, SignUpFragment.Country.US, false))
        waitFor("the signed-in account") { accounts().any { !it.isAnonymous } }
        val serial = pro.serial
        main.findNavController(R.id.fragNavHost).navigate(MainNavDirections.userNavigation(UserNavigationFragment.User.DeviceList))
        main.reach(R.id.deviceListFragment)
        val list = main.findViewById<RecyclerView>(R.id.account_device_list_rv)
        // The list must hold exactly two items and its first row must be laid out before it can be
        // clicked.
        waitFor("the device row") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        main.reach(R.id.manageDeviceFragment)
        main.click(R.id.fmp_gps_enable_switch)
        // The location must appear on the server under this device's serial for the new user,
        // which only happens once the GPS switch is on.
        waitFor("the location on the server") {
            ApiServer.store.users.values.any { it.email == "finder@example.com" && it.devices[serial]?.get("location") != null }
        }
        waitFor("the maps button") { main.findViewById<View>(R.id.fmp_gps_maps_btn).visibility == View.VISIBLE }
        // The unique work named for this serial must have finished with SUCCEEDED, so the stored
        // copy is the server's answer.
        waitFor("the server's copy stored") { WorkManager.getInstance(main).getWorkInfosForUniqueWork(DeviceWorker.updateDeviceWorkTag(serial)).get()
            .any { it.state == WorkInfo.State.SUCCEEDED } }
        val address = main.findViewById<TextView>(R.id.fmp_gps_address_tv)
        val time = main.findViewById<TextView>(R.id.fmp_gps_time_and_platform_tv)
        // The address shows the coordinates set on the location manager above, and the time line
        // must be filled in and end with the platform.
        waitFor("the location's place and time") { address.text == main.getString(R.string.fmp_gps_near, "45.5, -122.6") && !time.text.startsWith("null") && time.text.endsWith(", Android") }
        main.click(R.id.manage_device_fmp_signal_strength)
        main.reach(R.id.findMyPaxFragment)
        main.click(R.id.fmp_controls_buzz_btn)
        waitFor("the buzz on the device") { pro.writes.any { it.first == BleAttribute.FIND_MY_PAX } }
    }
}
