package com.pax.app.welcome

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.pax.app.R
import com.pax.app.activity.PrivacyPolicyActivity
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.binding.WelcomeBinding
import com.pax.app.extensions.applyNavigationBarWindowInset
import org.jetbrains.anko.intentFor
import kotlin.math.abs

/**
 * Activity containing the Welcome sliding images
 */
class WelcomeActivity : AppCompatActivity() {

    private val appComponent by lazy { AnalyticsTracker.getInstance(application) }
    private lateinit var binding: WelcomeBinding
    private val pagerAdapter by lazy { WelcomePagerAdapter(this) }
    private var userTouching = false
    private var currentPage = -1
    /**
     * Milliseconds between automatic slide changes.
     */
    private val slideDelay = 3500
    private val handler = Handler()

    /**
     * Makes the slides crossfade in place instead of sliding.
     */
    private object PageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            when {
                // Pages a full width or more away are hidden.
                position <= -1 || position >= 1 -> { // [-Infinity,-1] OR [1,Infinity]
                    view.translationX = view.width * position
                    view.alpha = 0f
                }
                position == 0f -> { // centered page
                    view.translationX = view.width * position
                    view.alpha = 1f
                }
                else -> { // (-1,0) && (0,1)
                    // This offset cancels the pager's own shift, so the page stays still and only
                    // fades. For example, position 0.25 gives alpha 0.75.
                    view.translationX = view.width * -position
                    view.alpha = 1 - abs(position)
                }
            }
        }
    }

    companion object {
        /**
         * @return [Intent] for starting [WelcomeActivity]
         */
        fun createIntent(context: Context) = Intent(context, WelcomeActivity::class.java)

    }

    /*
     * @see [AppCompatActivity.onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.onEventReceived(AnalyticEvent.Factory.Screen.Welcome)
        binding = WelcomeBinding.inflate(layoutInflater)

        setContentView(binding.rootView)

        binding.welcomeViewPager.adapter = pagerAdapter
        binding.welcomeCirclePagerIndicator.viewPager = binding.welcomeViewPager
        // true draws pages in reverse order, so the incoming page is drawn over the outgoing one.
        binding.welcomeViewPager.setPageTransformer(true, PageTransformer)
        binding.welcomeViewPager.applyNavigationBarWindowInset()
        binding.welcomeCirclePagerIndicator.applyNavigationBarWindowInset()

        // When the user is touching, don't do anything
        binding.welcomeViewPager.setOnTouchListener { _, _ ->
            userTouching = true
            // always false since we are not consuming the action
            false
        }

        // The alert is shown and logged when there is no Bluetooth adapter; the privacy policy
        // screen starts once it is dismissed, or at once when Bluetooth is there.
        binding.welcomeBtn.setOnClickListener {
            // Check if bt is available
            if (BluetoothAdapter.getDefaultAdapter() == null) {
                AlertDialog.Builder(this)
                        .setPositiveButton(R.string.Ok) { dialog, _ -> dialog.dismiss(); startActivity(intentFor<PrivacyPolicyActivity>()) }
                        .setMessage(R.string.Bluetooth_is_required_to_use_the_pax_app)
                        .setCancelable(false)
                        .setTitle(R.string.bluetooth_not_available_on_your_device)
                        .create().show()
                AnalyticsTracker.getInstance(this).onEventReceived(AnalyticEvent.bluetoothNotSupported())
            } else startActivity(intentFor<PrivacyPolicyActivity>())
        }
        // start the auto scrolling
        startAutoScroll()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Auto scrolls every 3.5 seconds
     * Resets back to first slide if it's at the end
     */
    private fun startAutoScroll() {
        // The first tick moves currentPage from -1 to 0, the page already showing, so the first
        // visible change comes after two delays.
        val runnable = object : Runnable {
            override fun run() {
                // Once the user has touched the pager, the runnable stops reposting itself.
                // Auto-scroll then ends for the life of the activity.
                if (!userTouching) {
                    when {
                        // Wraps to the first slide. With 3 pages the order is 0, 1, 2, 0, ...
                        currentPage == pagerAdapter.count - 1 -> currentPage = -1
                    }
                    binding.welcomeViewPager.setCurrentItem(++currentPage)
                    handler.postDelayed(this, slideDelay.toLong()) // Repeat this or die!
                }

            }
        }
        handler.postDelayed(runnable, slideDelay.toLong())
    }
}
