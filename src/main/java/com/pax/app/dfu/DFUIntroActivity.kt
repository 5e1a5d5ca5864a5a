/*
 * Shows an intro screen before the DFU screen. It reads the device and target from its intent and
 * shows the shell image for that target. On continue it starts DFUActivity and closes itself.
 * createIntent and onCreate share the extra keys "EXTRA_DEVICE" and "EXTRA_SHELL_COLOR", so a
 * change to one must match the other.
 */
package com.pax.app.dfu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ImageView
import com.pax.app.R
import com.pax.app.ViewIds
import com.pax.app.util.ActivityExtensions
import com.pax.app.util.ShellImageHelper
import com.pax.app.commons.ParcelHelper
import com.pax.app.dashboard.DashboardActivity
import com.pax.peace.device.PaxDevice
import com.pax.peace.model.DfuTarget

class DFUIntroActivity : AppCompatActivity() {
    companion object {
        /**
         * Both extras must be Parcelable, since onCreate reads them back with getParcelableExtra.
         */
        fun createIntent(context: Context, paxDevice: PaxDevice, shellColor: DfuTarget): Intent {
            return Intent(context, DFUIntroActivity::class.java).apply {
                putExtra("EXTRA_DEVICE", paxDevice)
                putExtra("EXTRA_SHELL_COLOR", shellColor)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityExtensions.setupActivity(this)

        setContentView(R.layout.activity_dfu_intro)

        val paxDevice = intent.getParcelableExtra<PaxDevice>("EXTRA_DEVICE")
        val shellColor = intent.getParcelableExtra<DfuTarget>("EXTRA_SHELL_COLOR")

        findViewById<ImageView>(ViewIds.Ids.dfu_intro_peripheral_image).also {
            it.setImageResource(ShellImageHelper.getImageResource(shellColor))
        }

        findViewById<Button>(ViewIds.Ids.dfu_intro_continue_btn).apply {
            this.setOnClickListener {
                // DFUActivity also receives an intent for DashboardActivity, built from the same
                // device converted through ParcelHelper.fromParcelable.
                startActivity(DFUActivity.createIntent(this@DFUIntroActivity,
                        shellColor,
                        DashboardActivity.createIntent(this@DFUIntroActivity,
                                ParcelHelper.fromParcelable(paxDevice))))
                // Finishing here removes this screen from the back stack, so leaving DFUActivity
                // does not show it again.
                finish()
            }
        }

        findViewById<ImageView>(ViewIds.Ids.header_back_arrow).apply {
            this.setOnClickListener {
                // The header back arrow acts like the system back button.
                onBackPressed()
            }
        }
    }
}
