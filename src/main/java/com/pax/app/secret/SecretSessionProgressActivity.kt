/*
 * Lets a seek bar drive two progress bars, a small one and a large one. Each bar change maps the
 * position from 0..100 to a float between 0 and 1.
 */
package com.pax.app.secret

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.pax.app.R
import com.pax.app.util.TemperatureFormatter
import com.pax.app.util.onProgress
import kotlinx.android.synthetic.main.activity_secret_session_progress.*

class SecretSessionProgressActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secret_session_progress)

        secret_session_seek_bar.onProgress {
            // Both bars get the same converted value, so they stay in step.
            secret_session_progress_bar_small.setProgress(TemperatureFormatter.scaleToFloat(it, 0..100, 0F, 1F))
            secret_session_progress_bar_large.setProgress(TemperatureFormatter.scaleToFloat(it, 0..100, 0F, 1F))
        }
    }
}
