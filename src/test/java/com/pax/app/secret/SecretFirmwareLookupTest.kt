package com.pax.app.secret

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pax.app.R
import com.pax.app.TestSupport.connect
import com.pax.app.TestSupport.waitFor
import com.pax.app.dfu.DFUActivity
import com.pax.peace.models.Model
import com.pax.stubs.device.DeviceStandIn
import com.pax.stubs.server.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The firmware debug screen looks up the firmware typed into it for the connected device and flashes it.
 * Its own class: it holds the app's device manager connected, which the other debug screens' tests don't expect.
 */
@RunWith(RobolectricTestRunner::class)
class SecretFirmwareLookupTest {
    @Test
    fun firmwareScreenLooksUpTheTypedVersionAndFlashesIt() {
        ApiServer.start()
        val standIn = DeviceStandIn().apply { start() }
        standIn.connect(Model.INTERNAL)

        // A typed version, then a preset one: each is what the server is asked for.
        val typed = Robolectric.buildActivity(SecretFirmwareActivity::class.java).setup().get()
        typed.findViewById<EditText>(R.id.secret_firmware_lookup_et).setText("3.9.1")
        typed.findViewById<View>(R.id.secret_firmware_lookup_btn).performClick()
        waitFor("the typed version") { typed.findViewById<TextView>(R.id.secret_firmware_lookup_results_tv).text.startsWith("Version: 3.9.1") }

        val activity = Robolectric.buildActivity(SecretFirmwareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.secret_firmware_force_5_0_16_tv).performClick()
        activity.findViewById<View>(R.id.secret_firmware_lookup_btn).performClick()
        val results = activity.findViewById<TextView>(R.id.secret_firmware_lookup_results_tv)
        waitFor("the server's answer") { results.text.startsWith("Version: 5.0.16") }

        val upload = activity.findViewById<View>(R.id.secret_firmware_upload_firmware_btn)
        assertTrue(upload.isEnabled)
        upload.performClick()
        assertEquals(DFUActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
