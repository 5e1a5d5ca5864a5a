package com.pax.app.dfu

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.pax.app.R
import com.pax.app.TestSupport.connect
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.idle
import com.pax.app.TestSupport.mainScreen
import com.pax.app.TestSupport.phoneBattery
import com.pax.app.TestSupport.waitFor
import com.pax.app.activity.BottomNavActivity
import com.pax.app.data.worker.DeviceWorker
import com.pax.app.devicelog.EraLogRepository
import com.pax.app.devicelog.InternalLogRepository
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.util.FirmwareUpdater
import com.pax.app.device.FirmwareUpdateDialogProvider
import com.pax.app.device.FirmwareUpdateDialogProvider.FirmwareUpdateState
import com.pax.app.extensions.defaultShellColor
import com.pax.peace.DeviceManager
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.ble.ParcelableDevice
import com.pax.peace.ble.validation.AdvertisingInformation
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.NonEmptyList
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.device.DfuBootloader
import com.pax.stubs.server.ApiServer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Notifications, firmware update (mcumgr and Nordic DFU) and device log sync, against the server and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FirmwareAndLogsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private val standIn = DeviceStandIn()

    /** The stand-in's device of [model] connects to the app's device manager, in place of the one connected. */
    private fun connect(model: Model): ConnectedPaxDevice {
        disconnect()
        return standIn.connect(model)
    }

    /** [waitFor] for up to [rounds] of its timeouts; a work item that starts while being marked runnable is let be. */
    private fun await(what: String, rounds: Int = 1, check: () -> Boolean) {
        var left = rounds
        while (true) try { return waitFor(what, check) } catch (e: IllegalArgumentException) { } catch (e: AssertionError) { if (--left == 0) throw e }
    }

    /** The connected device, if any, is let go; no scan runs. */
    private fun disconnect() = DeviceManager.getInstance(context).run { connectedDevice?.let { requestConnection(it.device) }; stopScanning() }

    /** Room answers off the main thread. */
    private fun <T : Any> Single<T>.off(): T = subscribeOn(Schedulers.io()).blockingGet()

    /** The device reports its battery level. */
    private fun ConnectedPaxDevice.readBattery() {
        sendStatusUpdate(NonEmptyList.of(BleAttribute.BATTERY))
        await("the battery level") { battery != null }
    }

    private fun BottomNavActivity.text(id: Int) = findViewById<TextView>(id)

    private fun BottomNavActivity.openNotifications() {
        findNavController(R.id.fragNavHost).navigate(R.id.notificationsFragment)
        idle()
    }

    /**
     * One start of the app runs every case: the app's singletons (device manager, analytics,
     * databases) live as long as its process, which a second test in this JVM would share.
     */
    @Test
    fun firmwareUpdatesAndLogSyncThroughTheApp() {
        updateNeedsEnoughBatteryOnTheDeviceAndThePhoneUnlessItCharges()
        standIn.start()
        val activity = mainScreen()
        eraLogSyncStoresThePagesAndTheServerGetsTheSyncPosition(activity)
        eraProLogSyncStoresTheEntriesAndTheServerGetsTheSyncPosition()
        notificationOfNewerFirmwareLeadsToTheUpdateWhichDownloadsFlashesAndContinues(activity)
        disconnect()
        deviceInDfuModeIsFoundAndFlashedThroughTheNordicLibrary()
        disconnect()
        failedDownloadShowsTheErrorAndFlashesNothing()
    }

    private fun notificationOfNewerFirmwareLeadsToTheUpdateWhichDownloadsFlashesAndContinues(activity: BottomNavActivity) {
        phoneBattery(80)
        connect(Model.INTERNAL).readBattery()
        await("the server's firmware answer") { FirmwareUpdater.getInstance().latest(Model.INTERNAL) != null }
        activity.openNotifications()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notifications_firmware_box).visibility)
        assertTrue(activity.text(R.id.notifications_firmware_msg_tv).text.contains("4.2.0"))

        activity.text(R.id.notifications_firmware_btn_tv).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.firmwareFragment, activity.destination())

        activity.text(R.id.dfu_intro_continue_tv).performClick()
        val dfu = Robolectric.buildActivity(DFUActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val title = dfu.findViewById<TextView>(R.id.dfu_bottom_sheet_title_tv)
        await("the image to be downloaded and flashed") { title.text == dfu.getString(R.string.bottom_sheet_dfu_wait_title) }
        assertTrue("firmware/internal/4.2.0.bin" in ApiServer.store.downloads)
        await("the ten-second wait before Continue", rounds = 3) { title.text == dfu.getString(R.string.bottom_sheet_dfu_complete_title) }

        dfu.findViewById<View>(R.id.dfu_bottom_sheet_continue_btn).performClick()
        assertEquals(BottomNavActivity::class.java.name, shadowOf(dfu).nextStartedActivity.component?.className)
        assertTrue(dfu.isFinishing)
        // The device took the image and booted it: found again, it reports the new version.
        assertEquals(FirmwareVersion.parse("4.2.0"), connect(Model.INTERNAL).firmwareVersion)
    }

    private fun eraLogSyncStoresThePagesAndTheServerGetsTheSyncPosition(activity: BottomNavActivity) {
        val era = connect(Model.ERA)
        val logs = EraLogRepository(context as Application)
        // The sync sets the device's clock (the device logs it as a pair of events), then pages through its log.
        await("the log pages in the database", rounds = 3) { logs.fetchDeviceLogs(era.serialNumber).off().let { it.size == 7 && it.count { log -> log.sentToServer } == 6 } }
        val stored = logs.fetchDeviceLogs(era.serialNumber).off()
        assertEquals(listOf(1000L, 1010L, 1010L, 1020L, 1030L, 1040L, 1040L), stored.map { it.eventTime }.sorted())
        // Events up to the time sync get the phone's time and are sent.
        val synced = stored.filter { it.sentToServer }
        assertEquals(6, synced.size)
        assertTrue(synced.all { it.adjustedEventTime > it.eventTime })

        awaitUpload(era.serialNumber, 1040L)
        val device = ApiServer.store.users.values.firstNotNullOf { it.devices[era.serialNumber] }
        assertEquals(synced.first { it.eventTime == 1040L }.index, (device["lastLogReadIndex"] as Number).toLong())

        // The notifications screen shows the sync state: six of the seven stored events sent.
        activity.openNotifications()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notifications_sync_box).visibility)
        assertTrue(activity.text(R.id.notifications_sync_msg_tv).text.contains("85"))
    }

    /** The device record with the sync position is uploaded once its 30-second delay is up. */
    private fun awaitUpload(serial: String, logSyncOffset: Long) = await("the device upload") {
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(DeviceWorker.deviceWorkTag(serial)).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.forEach { runCatching { WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(it.id) } }
        ApiServer.store.users.values.mapNotNull { it.devices[serial] }.any { (it["logSyncOffset"] as? Number)?.toLong() == logSyncOffset }
    }

    private fun eraProLogSyncStoresTheEntriesAndTheServerGetsTheSyncPosition() {
        val pro = connect(Model.INTERNAL)
        val logs = InternalLogRepository(context as Application)
        // The sync sets the device's clock (the device logs it as a fifth entry), then asks for the entries from the first on.
        await("the entries stored and sent", rounds = 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app asks for the next entries a second after the last ones came
            logs.fetchDeviceLogs(pro.serialNumber).off().count { it.sentToServer } == 5
        }
        val stored = logs.fetchDeviceLogs(pro.serialNumber).off()
        assertEquals(listOf(0L, 1L, 2L, 3L, 4L), stored.map { it.eventIndex }.sorted())
        // The entries before the time sync get the phone's time.
        assertTrue(stored.filter { it.eventIndex < 4 }.all { it.adjustedTime > it.eventTime })
        awaitUpload(pro.serialNumber, 4L)
    }

    private fun updateNeedsEnoughBatteryOnTheDeviceAndThePhoneUnlessItCharges() {
        val details = FirmwareDetails(FirmwareVersion.parse("2.1.0"), "http://firmware.example/era.zip")
        val era = standIn.peripheral(Model.ERA)
        val paxDevice = PAXDevice.EraDevice(object : ParcelableDevice { override val device = era.device },
            AdvertisingInformation.EraAdvertisingInformation(era.name, era.serial.toByteArray(), era.serial, false, 0))
        fun state(device: Int, phone: Int, charging: Boolean = false) = FirmwareUpdateDialogProvider(context, paxDevice,
            Model.ERA.defaultShellColor, era.name, device, Model.ERA, phone, charging, details).resolveState()
        assertTrue(state(device = 25, phone = 80) is FirmwareUpdateState.PeripheralBatteryTooLow)
        assertTrue(state(device = 26, phone = 20) is FirmwareUpdateState.BatteryTooLowState)
        assertTrue(state(device = 26, phone = 20, charging = true) is FirmwareUpdateState.DeviceUpdateState)
    }

    private fun startDfu(model: Model, version: String): DFUActivity {
        val extension = if (model == Model.INTERNAL) "bin" else "zip"
        val details = FirmwareDetails(FirmwareVersion.parse(version), "${ApiServer.start()}files/firmware/${model.name.lowercase()}/$version.$extension")
        val intent = DFUActivity.createIntent(context, model.defaultShellColor, details, Intent(context, BottomNavActivity::class.java))
        return Robolectric.buildActivity(DFUActivity::class.java, intent).setup().get()
    }

    private fun DFUActivity.title() = findViewById<TextView>(R.id.dfu_bottom_sheet_title_tv).text.toString()

    private fun deviceInDfuModeIsFoundAndFlashedThroughTheNordicLibrary() {
        standIn.start()
        val bootloader = DfuBootloader("PAX Era", "00:11:22:33:44:F1")
        val dfu = startDfu(Model.ERA, "2.1.0")
        var image: java.io.File? = null
        await("the Nordic DFU service to be started for the bootloader") { bootloader.advertise(); image = bootloader.runUpdate(context as Application); image != null }
        assertTrue(image!!.path.endsWith("firmware/era/dfu_package_2.1.0.zip"))
        await("the library's completion") { dfu.title() == dfu.getString(R.string.bottom_sheet_dfu_wait_title) }
    }

    private fun failedDownloadShowsTheErrorAndFlashesNothing() {
        standIn.start()
        ApiServer.store.withdrawnFiles += "firmware/era/2.2.0.zip"
        val bootloader = DfuBootloader("PAX Era", "00:11:22:33:44:F2")
        val dfu = startDfu(Model.ERA, "2.2.0")
        await("the error") { bootloader.advertise(); dfu.title() == dfu.getString(R.string.An_error_occurred_try_again) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(dfu.getString(R.string.firmware_update_view_error_downloading_update), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(bootloader.runUpdate(context as Application))
    }
}
