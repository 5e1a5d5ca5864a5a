/*
 * Shows a screen asking the user to turn on location, then forwards to an intent chosen by the
 * caller. createIntent packs that next intent and an optional device model ordinal as extras.
 * onCreate reads the ordinal to pick the peripheral image and builds a BluetoothHelper. The
 * continue button checks the helper's requirements, and onResume checks whether the helper is
 * ready; in either case, when they pass, the stored intent is launched and this screen finishes.
 * Activity and permission results are forwarded to the helper so it can see the outcome of its own
 * requests.
 */
package com.pax.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import com.bluetooth.helper.android.core.BluetoothHelper
import com.bluetooth.helper.android.core.BluetoothHelperConfig
import com.bugsnag.android.Bugsnag
import com.pax.app.R
import com.pax.app.extensions.configure
import com.pax.app.extensions.getImageResource
import com.pax.peace.model.DeviceModel
import kotlinx.android.synthetic.main.activity_request_location.*

/**
 * An activity which asks the user to enable location. Once enabled, [launchNextIntent] is called.
 *
 * - use [createIntent] to configure. The next intent is stored as an extra.
 */
class RequestLocationActivity : AppCompatActivity() {
    companion object {
        /**
         * Key for the model's ordinal, which onCreate maps back to a model through
         * DeviceModel.values().
         */
        private val modelTypeExtraKey = "EXTRA_MODEL_TYPE"

        fun createIntent(
            context: Context, nextIntent: Intent, modelType: DeviceModel?
        ): Intent {
            val intent = Intent(context, RequestLocationActivity::class.java)
            intent.putExtra(Intent.EXTRA_INTENT, nextIntent)
            intent.putExtra(modelTypeExtraKey, modelType?.ordinal)
            return intent
        }
    }

    private lateinit var bluetoothHelper: BluetoothHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configure(recordInMainActivityForSplashAnalytics = false)

        setContentView(R.layout.activity_request_location)

        // A missing extra gives ordinal 0, so the first DeviceModel entry's image is shown.
        val modelOrd = intent.getIntExtra(modelTypeExtraKey, 0)
        val model = DeviceModel.values()[modelOrd]
        request_location_peripheral_iv.setImageResource(getImageResource(model))

        val bluetoothConfig = BluetoothHelperConfig.Builder()
                .setBluetoothMode(2)
                .setLocationMode(2)
                .build()
        bluetoothHelper = BluetoothHelper(this, bluetoothConfig)

        request_location_continue.setOnClickListener {
            // Result 0 proceeds to the next intent and result 5 asks the helper to request
            // enabling; any other code leaves the user on this screen to tap again.
            bluetoothHelper.checkRequirements(object : BluetoothHelper.Callback {
                override fun onResult(errorCode: Int) {
                    if (errorCode == 0) {
                        launchNextIntent()
                    } else if (errorCode == 5) {
                        bluetoothHelper.requestEnable()
                    }
                }
            })
        }

        header_back_arrow.setOnClickListener {
            onBackPressed()
        }
    }

    // Launch next intent

    @Suppress("DEPRECATION")
    private fun launchNextIntent() {
        val extras = intent.extras
        // Only an Intent stored by createIntent under Intent.EXTRA_INTENT is launched; any other
        // value is reported to Bugsnag instead.
        val next = extras.get(Intent.EXTRA_INTENT)
        if (next is Intent) {
            startActivity(next)
        } else {
            Bugsnag.notify(IllegalStateException("Invalid Intent"))
        }
        // Finishing in both branches removes this screen from the back stack, so back from the
        // next screen does not return here.
        finish()
    }

    // bluetoothHelper delegation

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bluetoothHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bluetoothHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Covers returning from system settings or dialogs: if the helper is already satisfied,
        // the prompt is skipped without another tap.
        if (bluetoothHelper.isReady()) {
            launchNextIntent()
        }
    }
}
