/*
 * Lets the user pick a device model to pair, and sends them to a store locator, the dashboard or
 * back. Before pairing starts it asks a bluetooth helper for access, and it forwards activity and
 * permission results to that helper. While the screen is resumed, it listens to a device manager
 * and scans; the first device reported stops the scan and opens a dialog offering DFUActivity.
 * Views are fetched through a lazily created id-to-view cache.
 */
package com.pax.app.pairing

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.juul.bluetooth.scanner.helper.BluetoothHelper
import com.juul.bluetooth.scanner.helper.BluetoothRequestSettings
import com.pax.app.R
import com.pax.app.ViewIds
import com.pax.app.dashboard.DashboardActivity
import com.pax.app.data.prefs.PrefsFactory
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.ActivityExtensions
import com.pax.app.extensions.toPaxDevice
import com.pax.app.ui.activity.RequestLocationActivity
import com.pax.app.ui.activity.WebviewActivity
import com.pax.app.widgets.PaxHeader
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import com.pax.peace.model.DeviceModel
import com.pax.peace.model.DfuTarget
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor

class AddDeviceActivity : AppCompatActivity(), DeviceEventListener {

    /**
     * Both request codes are 1. The helper receives the matching results through the
     * onActivityResult and onRequestPermissionsResult overrides further down.
     */
    private val bluetoothRequestSettings by lazy {
        BluetoothRequestSettings.Builder()
                .bluetoothRequestCode(1)
                .permissionRequestCode(1)
                .build()
    }
    private val bluetoothHelper by lazy {
        BluetoothHelper(this, bluetoothRequestSettings)
    }
    /**
     * Created on first use, which is the first onResume, with this activity passed as the
     * lifecycle owner.
     */
    private val deviceManager by lazy { DeviceManager.withLifecycleOwner(this, true) }

    companion object {

        val HIDE_BACK_ARROW_EXTRA = "hide_back_arrow_extra"
        val HIDE_SKIP_BTN_EXTRA = "hide_skip_btn_extra"

        /**
         * The two booleans become extras under the keys above, and onCreate reads them back.
         */
        fun createIntent(context: Context, hideBackArrow: Boolean, hideSkipBtn: Boolean): Intent {
            return context.intentFor<AddDeviceActivity>(
                    HIDE_BACK_ARROW_EXTRA to hideBackArrow,
                    HIDE_SKIP_BTN_EXTRA to hideSkipBtn)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityExtensions.setEdgeToEgdeActivity(this, ActivityExtensions.edgeToEdgeMode(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)
        // Each model row passes its own DeviceModel to launchPairing, so both rows share one
        // permission and location path.
        cachedView<LinearLayout>(ViewIds.Ids.add_device_era_layout)
                .apply {
                    setOnClickListener {
                        launchPairing(DeviceModel.ERA)
                    }
                }
        cachedView<LinearLayout>(ViewIds.Ids.add_device_pax3_layout)
                .apply {
                    setOnClickListener {
                        launchPairing(DeviceModel.PAX3)
                    }
                }

        cachedView<Button>(ViewIds.Ids.add_device_find_btn)
                .apply {
                    setOnClickListener {
                        WebviewActivity.startWithUrl(this@AddDeviceActivity, getString(R.string.url_locate_store))
                    }
                }
        cachedView<TextView>(ViewIds.Ids.header_skip_btn)
                .apply {
                    setOnClickListener {
                        // The skip flag is stored before the dashboard is started.
                        PrefsFactory(this@AddDeviceActivity).setSkippedPairing(true)
                        startActivity(DashboardActivity.createIntent(this@AddDeviceActivity, null))
                    }
                }
        cachedView<ImageView>(ViewIds.Ids.header_back_arrow)
                .apply {
                    setOnClickListener {
                        finish()
                    }
                }

        // With no extras at all, both values fall back to true. With extras that lack a key,
        // Bundle.getBoolean returns false. Each value is passed unchanged to the header setters
        // below.
        val hideBackArrow = intent?.extras?.getBoolean(HIDE_BACK_ARROW_EXTRA) ?: true
        val hideSkipBtn = intent?.extras?.getBoolean(HIDE_SKIP_BTN_EXTRA) ?: true
        cachedView<PaxHeader>(ViewIds.Ids.add_device_header).apply {
            setBackArrowVisibility(hideBackArrow)
            setSkipButtonVisibility(hideSkipBtn)
        }


    }


    /**
     * A result of 0 builds the PairingActivity intent. If the helper's location check passes, that
     * intent starts directly; otherwise it is wrapped in RequestLocationActivity's intent along
     * with the model. Any other result is shown on the root layout.
     */
    private fun launchPairing(deviceModel: DeviceModel) {
        bluetoothHelper.requestAccess(object : BluetoothHelper.RuntimePermissionsResultCallback {
            override fun onPermissionRequestResult(result: Int) {
                val intent = PairingActivity.createIntent(this@AddDeviceActivity, deviceModel)
                if (result == 0) {
                    if (bluetoothHelper.checkLocationServicesAvailability(2)) {
                        startActivity(intent)
                    } else {
                        startActivity(RequestLocationActivity.createIntent(this@AddDeviceActivity, intent, deviceModel))
                    }
                } else {
                    bluetoothHelper.showBluetoothRequestResult(
                            cachedView<ConstraintLayout>(ViewIds.Ids.add_device_root),
                            result
                    )
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bluetoothHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bluetoothHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Adding the listener and starting the scan here, and undoing both in onPause, means device
     * callbacks reach this activity only while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        deviceManager.addListener(this, false)
        deviceManager.startScanning()
    }

    override fun onPause() {
        super.onPause()
        deviceManager.stopScanning()
        deviceManager.removeListener(this)
    }

    /**
     * Scanning is stopped before the name is parsed. For a name like "DFU_PAX3 ", the prefix is
     * removed and the space trimmed, giving PAX3 and then DfuTarget.Pax3. A name that matches no
     * DeviceModel constant makes valueOf throw.
     */
    override fun onBluetoothDeviceFound(bluetoothDevice: BluetoothDevice) {
        deviceManager.stopScanning()
        val deviceModel: DeviceModel = DeviceModel.valueOf(bluetoothDevice.name.removePrefix("DFU_").trim())
        // INTERNAL and ERA both map to the Era target.
        val deviceConstructor: DfuTarget = when (deviceModel) {
            DeviceModel.INTERNAL -> DfuTarget.Era.create()
            DeviceModel.ERA -> DfuTarget.Era.create()
            DeviceModel.PAX3 -> DfuTarget.Pax3.create()
        }
        val dialog = alert {
            val paxDevice = deviceModel.toPaxDevice().printName(this@AddDeviceActivity)
            title = getString(R.string.dfu_device_found_alert_title, paxDevice)
            positiveButton(R.string.dfu_device_found_alert_positive_button) {
                // An intent back to this screen, with both extras set to false, is handed to
                // DFUActivity together with the target.
                val intent = createIntent(this@AddDeviceActivity, false, false)
                it.dismiss()
                startActivity(DFUActivity.createIntent(this@AddDeviceActivity, deviceConstructor, intent))
            }
            negativeButton(R.string.dfu_device_found_alert_negative_button) {
                it.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Keyed by view id. A null entry is kept when findViewById finds nothing.
     */
    private val viewCache: HashMap<Int, View?> by lazy {
        HashMap<Int, View?>()
    }

    // Looks a view up by id once and keeps it for later lookups.
    private fun <T: View> AddDeviceActivity.cachedView(id: Int) : T{
        // A stored null reads back as null, so a missing view is looked up again on every call.
        // The cast to T is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller.
        return (viewCache.get(id) ?: run {
            viewCache.put(id, findViewById(id))
            viewCache.get(id)
        }) as T
    }
}
