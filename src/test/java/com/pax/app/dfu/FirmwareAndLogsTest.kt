package com.pax.app.dfu

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.pax.app.R
import com.pax.app.TestSupport.context
import com.pax.app.TestSupport.destination
import com.pax.app.TestSupport.idle
import com.pax.app.TestSupport.mainScreen
import com.pax.app.TestSupport.waitFor
import com.pax.app.activity.BottomNavActivity
import com.pax.app.data.worker.DeviceWorker
import com.pax.app.devicelog.EraLogRepository
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.pax.app.data.model.VersionMapping.FirmwareDetails
import com.pax.app.util.FirmwareUpdater
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.DeviceMatcher
import com.pax.peace.devices.ConnectedPaxDevice
import com.pax.peace.devices.PAXDevice
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.models.BleAttribute
import com.pax.peace.models.FirmwareVersion
import com.pax.peace.models.Model
import com.pax.peace.models.NonEmptyList
import com.pax.peace.models.ShellColor
import com.pax.peace.util.BinaryReader
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.device.DfuBootloader
import com.pax.stubs.server.ApiServer
import java.util.concurrent.atomic.AtomicReference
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

/** Notifications, firmware update (mcumgr and Nordic DFU) and device log sync, against the server and device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FirmwareAndLogsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private val standIn = DeviceStandIn()

    /** The phone's battery, as the system's sticky broadcast reports it. */
    private fun phoneBattery(percent: Int) = context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100))

    /** The stand-in's device of [model] connects to the app's device manager. */
    private fun connect(model: Model): ConnectedPaxDevice {
        standIn.start()
        val target = standIn.peripheral(model)
        val manager = DeviceManager.getInstance(context)
        val connected = AtomicReference<ConnectedPaxDevice>()
        manager.setRetryPolicy(object : DeviceMatcher {
            override fun matches(paxDevice: PAXDevice) = paxDevice.getSerialNumber() == target.serial
        })
        manager.addListener(object : DeviceEventListener {
            override fun onDeviceConnected(connectedDevice: ConnectedPaxDevice) = connected.set(connectedDevice)
        }, false)
        manager.startScanning()
        waitFor("the ${model.name} connection") { standIn.advertise(); connected.get()?.serialNumber == target.serial }
        return connected.get()
    }

    /** Room answers off the main thread. */
    private fun <T : Any> Single<T>.off(): T = subscribeOn(Schedulers.io()).blockingGet()

    /** The device reports its battery level. */
    private fun ConnectedPaxDevice.readBattery() {
        sendStatusUpdate(NonEmptyList.of(BleAttribute.BATTERY))
        waitFor("the battery level") { battery != null }
    }

    private fun BottomNavActivity.text(id: Int) = findViewById<TextView>(id)

    private fun BottomNavActivity.openNotifications() {
        findNavController(R.id.fragNavHost).navigate(R.id.notificationsFragment)
        idle()
    }

    @Test
    fun notificationOfNewerFirmwareLeadsToTheUpdateWhichDownloadsFlashesAndContinues() {
        phoneBattery(80)
        val activity = mainScreen()
        connect(Model.INTERNAL).readBattery()
        waitFor("the server's firmware answer") { FirmwareUpdater.getInstance().latest(Model.INTERNAL) != null }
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
        waitFor("the image to be downloaded and flashed") { title.text == dfu.getString(R.string.bottom_sheet_dfu_wait_title) }
        assertEquals(listOf("firmware/internal/4.2.0.bin"), ApiServer.store.downloads)
        repeat(3) { if (title.text != dfu.getString(R.string.bottom_sheet_dfu_complete_title)) runCatching { waitFor("the ten-second wait") { false } } }
        assertEquals(dfu.getString(R.string.bottom_sheet_dfu_complete_title), title.text)

        dfu.findViewById<View>(R.id.dfu_bottom_sheet_continue_btn).performClick()
        assertEquals(BottomNavActivity::class.java.name, shadowOf(dfu).nextStartedActivity.component?.className)
        assertTrue(dfu.isFinishing)
    }

    @Test
    fun eraLogSyncStoresThePagesAndTheServerGetsTheSyncPosition() {
        val activity = mainScreen()
        val era = connect(Model.ERA)
        val logs = EraLogRepository(context as Application)
        // The sync sets the device's clock (the device logs it as a pair of events), then pages through its log.
        repeat(3) { runCatching { waitFor("the log pages in the database") { logs.fetchDeviceLogs(era.serialNumber).off().size == 7 } } }
        val stored = logs.fetchDeviceLogs(era.serialNumber).off()
        assertEquals(listOf(1000L, 1010L, 1010L, 1020L, 1030L, 1040L, 1040L), stored.map { it.eventTime }.sorted())
        // Events up to the time sync get the phone's time and are sent.
        val synced = stored.filter { it.sentToServer }
        assertEquals(6, synced.size)
        assertTrue(synced.all { it.adjustedEventTime > it.eventTime })

        // The device record with the sync position is uploaded once its 30-second delay is up.
        val work = WorkManager.getInstance(context)
        waitFor("the device upload") {
            work.getWorkInfosForUniqueWork(DeviceWorker.deviceWorkTag(era.serialNumber)).get()
                .filter { it.state == WorkInfo.State.ENQUEUED }.forEach { runCatching { WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(it.id) } }
            ApiServer.store.users.values.mapNotNull { it.devices[era.serialNumber] }.any { (it["logSyncOffset"] as? Number)?.toLong() == 1040L }
        }
        val device = ApiServer.store.users.values.firstNotNullOf { it.devices[era.serialNumber] }
        assertEquals(synced.first { it.eventTime == 1040L }.index, (device["lastLogReadIndex"] as Number).toLong())

        // The notifications screen shows the sync state: six of the seven stored events sent.
        activity.openNotifications()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notifications_sync_box).visibility)
        assertTrue(activity.text(R.id.notifications_sync_msg_tv).text.contains("85"))
    }
}
