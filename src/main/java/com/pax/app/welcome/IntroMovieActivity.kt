/*
 * Offers to play a model-specific getting-started video or to continue to the dashboard. The
 * device extra, either a live device or a known device, is reduced to a DeviceModel, which selects
 * the video, its thumbnail and the device name in the title. Continuing forwards the same extra to
 * DashboardActivity, while playing builds a full URL and opens VideoPlayerActivity.
 */
package com.pax.app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import com.pax.app.App
import com.pax.app.R
import com.pax.app.commons.DeviceExtra
import com.pax.app.dashboard.DashboardActivity
import com.pax.app.data.model.KnownDevice
import com.pax.app.data.model.VideoTutorial
import com.pax.app.extensions.configure
import com.pax.app.extensions.getDisplayName
import com.pax.app.ui.activity.VideoPlayerActivity
import com.pax.peace.device.PaxDevice
import com.pax.peace.device.modelOf
import com.pax.peace.model.DeviceModel
import kotlinx.android.synthetic.main.activity_intro_movie.*

/**
 * An activity where the user can choose to watch the intro movie or continue.
 */
class IntroMovieActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, device: DeviceExtra<out PaxDevice, KnownDevice>): Intent {
            val intent = Intent(context, IntroMovieActivity::class.java)
            intent.putExtra("EXTRA_DEVICE", device)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        configure(recordInMainActivityForSplashAnalytics = false)
        setContentView(R.layout.activity_intro_movie)

        val deviceExtra = intent.getParcelableExtra<DeviceExtra<PaxDevice, KnownDevice>>("EXTRA_DEVICE")
        // Same extraction as the email screen: modelOf for a live device, the stored model for a
        // known one.
        val model = when (deviceExtra) {
            is DeviceExtra.PeaceDeviceExtra -> modelOf(deviceExtra.device)
            is DeviceExtra.KnownDeviceExtra -> deviceExtra.device.model
        }

        // ERA and INTERNAL share the Era tutorial while PAX3 has its own; the thumbnail choice
        // below follows the same split.
        val video = when (model) {
            DeviceModel.ERA -> VideoTutorial.EraVideoTutorial.GettingStartedVideoTutorial()
            DeviceModel.INTERNAL -> VideoTutorial.EraVideoTutorial.GettingStartedVideoTutorial()
            DeviceModel.PAX3 -> VideoTutorial.PAX3VideoTutorial.GettingStartedVideoTutorial()
        }

        val thumbnail = when (model) {
            DeviceModel.ERA, DeviceModel.INTERNAL -> R.drawable.era_getting_started
            DeviceModel.PAX3 -> R.drawable.pax3_getting_started
        }
        intro_play_video_thumbnail.setImageResource(thumbnail)

        val primaryDeviceName = getDisplayName(model).resolve(this)
        // The resolved display name fills the placeholder in the intro_title string.
        header_title_tv.text = getString(R.string.intro_title, primaryDeviceName)

        header_back_arrow.setOnClickListener { onBackPressed() }

        intro_next_button.setOnClickListener {
            // This screen is not finished, so back from the dashboard returns here.
            startActivity(DashboardActivity.createIntent(this, deviceExtra))
        }

        intro_play_layout.setOnClickListener {
            // The tutorial's url is appended directly to the configured base with no separator
            // added, so the two parts must join into a valid address on their own.
            val url = App.get().config.videoBaseUrl + video.url
            val intent = VideoPlayerActivity.createIntent(this, url)
            startActivity(intent)
        }
    }
}
