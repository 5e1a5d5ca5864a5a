package com.pax.app.fragments.device

import android.Manifest
import android.app.Application
import android.view.View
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
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import android.os.Looper
import java.time.Duration

/** The device tab against the device stand-in: pairing, routing, controls, settings, find my device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeviceScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { ApiServer.start() }
    }

    private val standIn = DeviceStandIn()

    /** The screens run looping animations: frames come only as the clock moves, so idling ends. */
    @Before fun frames() = ShadowChoreographer.setPaused(true)

    /** Main looper, clock, network and device until [check] holds. */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            TestSupport.networkUp()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun grantBluetooth() = shadowOf(TestSupport.context as Application).grantPermissions(*BluetoothPermissionGate.requiredPermissions())

    private fun BottomNavActivity.click(id: Int) = findViewById<View>(id).performClick().also { waitFor("the click") { true } }

    private fun BottomNavActivity.reach(what: Int) = waitFor(resources.getResourceEntryName(what)) { destination() == what }

    @Test
    fun pairingGoesFromModelChoiceThroughShakeNameUsageAndEmailToTheConnectedDevice() {
        standIn.start()
        val main = TestSupport.mainScreen()
        main.findNavController(R.id.fragNavHost).navigate(R.id.selectDeviceFragment)
        main.reach(R.id.selectDeviceFragment)
        main.click(R.id.select_device_era)
        main.reach(R.id.grantAccessFragment)
        grantBluetooth()
        main.click(R.id.request_location_continue)
        main.reach(R.id.shakeToPairFragment)
        val era = standIn.peripheral(Model.ERA).apply { shaken = true }
        waitFor("a scan") { standIn.advertise() }
        main.reach(R.id.nameDeviceFragment)
        val name = main.findViewById<EditText>(R.id.name_device_name_et)
        waitFor("the device name") { name.text.toString() == "PAX Era" }
        name.setText("Desk")
        main.click(R.id.name_device_continue_btn)
        main.reach(R.id.productUsageFragment)
        waitFor("the new name on the device") { String(era.values.getValue(BleAttribute.NAME)).endsWith("Desk") }
        main.click(R.id.product_usage_yes_btn)
        waitFor("the e-mail prompt or the video") { main.destination() in setOf(R.id.deviceEmailFragment, R.id.educationalVideoFragment) }
        if (main.destination() == R.id.deviceEmailFragment) main.click(R.id.stay_connected_not_now_btn)
        main.reach(R.id.educationalVideoFragment)
        main.click(R.id.educational_video_skip_btn)
        main.reach(R.id.connectedDeviceEraFragment)
    }
}
