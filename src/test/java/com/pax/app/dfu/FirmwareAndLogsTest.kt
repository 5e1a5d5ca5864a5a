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
import com.pax.app.data.database.EraLogDatabase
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
        // The device reports its battery level.
        connected.get().sendStatusUpdate(NonEmptyList.of(BleAttribute.BATTERY))
        waitFor("the battery level") { connected.get().battery != null }
        return connected.get()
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
        connect(Model.INTERNAL)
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
}
