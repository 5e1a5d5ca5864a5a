/*
 * Shows the getting-started video intro for the paired model and logs a screen event each time the
 * view is created. The model selects both the tutorial and the thumbnail: PAX3 and PAX35 share the
 * PAX3 assets, and ERA and INTERNAL share the Era ones. Tapping the frame joins the CDN base from
 * the settings store with the tutorial path and opens VideoPlayerActivity. Skip goes straight to
 * the device screen without playing anything.
 */
package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.R
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentEducationalVideoBinding
import com.pax.app.data.model.VideoTutorial
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.marketingName
import com.pax.app.extensions.safeNav
import com.pax.app.ui.activity.VideoPlayerActivity
import com.pax.peace.models.Model

class EducationalVideoFragment : Fragment(R.layout.fragment_educational_video) {

    private val service: AnalyticsTracker? by lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        }
    }

    private val navArgs: EducationalVideoFragmentArgs by navArgs()

    private var binding: FragmentEducationalVideoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEducationalVideoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in onViewCreated, so returning from the back stack with a new view logs the screen
        // again.
        service?.onEventReceived(AnalyticEvent.Factory.Screen.ModelIntro(navArgs.model))
        context?.let { ctx ->
            binding!!.apply {
                skipBtn.setOnClickListener {
                    safeNav(EducationalVideoFragmentDirections.actionToDeviceFragment())
                }

                // As an expression this when must cover every Model case, so a new model needs a
                // branch here and in thumbnailRes below.
                val tutorial = when (navArgs.model) {
                    Model.PAX3, Model.PAX35 -> VideoTutorial.PAX3VideoTutorial.GettingStartedVideoTutorial()
                    Model.ERA -> VideoTutorial.EraVideoTutorial.GettingStartedVideoTutorial()
                    Model.INTERNAL -> VideoTutorial.EraVideoTutorial.GettingStartedVideoTutorial()
                }

                val thumbnailRes = when (navArgs.model) {
                    Model.PAX3, Model.PAX35 -> R.drawable.pax3_getting_started
                    Model.ERA, Model.INTERNAL -> R.drawable.era_getting_started
                }

                playVideoThumbnail.setImageResource(thumbnailRes)
                titleTv.text = getString(R.string.intro_title, navArgs.model.marketingName(ctx))
                frameLayout.setOnClickListener {
                    // Read at click time, so a changed CDN setting applies to the next tap; plain
                    // concatenation means the base and tutorial.url must fit together without an
                    // added separator.
                    val videoUrl = SharedPrefsSettingsStore(ctx).getCdnUrl() + tutorial.url
                    val intent = VideoPlayerActivity.createIntent(ctx, videoUrl)
                    startActivity(intent)
                }
            }
        }
    }
}
