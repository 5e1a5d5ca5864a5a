package com.pax.app

// Job 9 (Bluetooth state dialog over the main screen). Waits here: with the known device connected
// (device stand-in), the main looper never goes idle (ConnectedDeviceEraFragment.onResume ->
// showAnnouncement keeps being run), so the dialog check is never reached.

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pax.app.TestSupport.context
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.KnownDeviceDatabase
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.util.BluetoothPermissionGate
import com.pax.peace.DeviceManager
import com.pax.peace.models.Model
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.server.ApiServer
import java.util.Date
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenDialogsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    @Test
    fun selectedDeviceIsResumedAndBluetoothOffAsksToTurnItOn() {
        val standIn = DeviceStandIn().apply { start() }
        val pro = standIn.peripheral(Model.INTERNAL)
        thread {
            KnownDeviceDatabase.getInstance(context).knownDeviceDao().insert(
                KnownDeviceData(pro.serial, pro.model, null, null, null, null, null, null, null, pro.name, null, null, null, null))
            AccountsDatabase.getInstance(context).deviceDao().insert(
                DeviceRecord(pro.serial, pro.model, pro.name, 0, 0, 0, false, "p1", null, null, null, null, Date(), Date()))
        }.join()
        SharedPrefsSettingsStore(context).setLastViewedSerialNumber(pro.serial)
        shadowOf(context as Application).grantPermissions(*BluetoothPermissionGate.requiredPermissions())
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)

        val activity = TestSupport.mainScreen()
        activity.onWindowFocusChanged(true)
        TestSupport.waitFor("the selected device to connect") { standIn.advertise(); DeviceManager.get(activity.application).connectedDevice != null }

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        activity.onWindowFocusChanged(true)
        TestSupport.waitFor("Bluetooth dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text
        assertEquals(context.getString(R.string.bluetooth_turned_off_title), title.toString())
    }
}
