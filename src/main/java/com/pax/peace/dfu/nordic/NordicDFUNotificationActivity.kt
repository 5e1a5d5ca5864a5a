package com.pax.peace.dfu.nordic

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from the DFU notification; it always finishes itself straight away.
 */
internal class NordicDFUNotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this activity is the root activity of the task, the app is not running
        if (isTaskRoot) {
            // Start the loader activity
            val intent = Intent(this, DfuProgressActivity::class.java).also {
                // NEW_TASK is needed because no task of the app is running when this is the root.
                intent -> intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Copy extras
            this.intent.extras?.let { bundle ->
                intent.putExtras(bundle)
            }
            // The notification's extras reach the progress screen unchanged.
            startActivity(intent)
        }
        // Otherwise this activity was started from the notification
        finish()
    }
}
