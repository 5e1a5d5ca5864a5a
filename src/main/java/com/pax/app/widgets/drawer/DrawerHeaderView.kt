/*
 * Draws the drawer header from a HeaderViewModel: the device name, the battery level and its tint,
 * the lock and settings state, and an optional notifications bell. While the model reports
 * charging, a looping ValueAnimator makes the battery icon pulse. bind makes that animator at most
 * once and drops it when charging stops, and the attach and detach overrides pause and resume it
 * along with the window. The battery level is set on the drawable once in bind, and while charging
 * the animator's update listener overwrites it on every frame.
 */
package com.pax.app.widgets.drawer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pax.app.R
import com.pax.app.binding.DrawerHeaderBinding
import com.pax.app.extensions.setTint
import com.pax.app.widgets.drawer.state.HeaderViewModel
import kotlin.math.max

class DrawerHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DrawerHeaderBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Non-null while the device charges; its pulse is cancelled on detach and started again on
     * attach. bind checks it so a second animator is never started.
     */
    private var batteryAnimator: Animator? = null

    private val deviceNameTextView: TextView by lazy {
        findViewById(R.id.drawer_header_device_name_tv)
    }

    private val batteryIcon: ImageView by lazy {
        findViewById(R.id.drawer_header_battery_iv)
    }

    /**
     * Each 1400 ms cycle shows the given level for the first half and 25 less for the second half,
     * never going below 0. For example, 60 switches between 60 and 35, and 10 switches between 10
     * and 0. A level of -1 leaves the icon as it is.
     */
    private fun createBatteryAnimator(batteryLevel: Int) = ValueAnimator.ofInt(0, 1).apply {
        addUpdateListener {
            if (batteryLevel == -1) return@addUpdateListener
            var adjustedBatteryLevel = batteryLevel
            if (it.animatedFraction >= 0.50f) {
                // This is so that the icon pulses between the supplied level and some
                // level below
                adjustedBatteryLevel -= 25
            }
            batteryIcon.setImageLevel(max(0, adjustedBatteryLevel))
        }
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        duration = 1400
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check keeps an animator that is already running from being restarted from
        // its first frame.
        batteryAnimator?.let {
            if (!it.isStarted) it.start()
        }
    }

    override fun onDetachedFromWindow() {
        // The field is not cleared here, which is what lets onAttachedToWindow find the animator
        // and restart it.
        batteryAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun bind(
        viewModel: HeaderViewModel,
        onLockIconClicked: () -> Unit,
        onSettingsIconClicked: () -> Unit,
        onNotificationsClicked: () -> Unit,
    ) {
        deviceNameTextView.text = viewModel.title
        // This is the level shown when not charging. While charging, the animator replaces it on
        // each frame.
        with(batteryIcon.drawable) {
            level = viewModel.batteryLevel
        }

        binding.lockIcon.setImageResource(if (viewModel.isLocked) R.drawable.ic_locked else R.drawable.ic_unlocked)
        // Settings is only disabled while locked; its click listener is still set below either
        // way.
        binding.settingsIcon.isEnabled = !viewModel.isLocked

        // The level is captured when the animator is made. Later binds while charging keep pulsing
        // at that first level even if batteryLevel changes, until charging stops and a new
        // animator is made.
        if (viewModel.isCharging && batteryAnimator == null) {
            val animator = createBatteryAnimator(viewModel.batteryLevel)
            batteryAnimator = animator
            animator.start()
        } else if (!viewModel.isCharging) {
            batteryAnimator?.let {
                it.cancel()
                batteryAnimator = null
            }
        }


        // Red marks low charge; otherwise the accent colour is used, and this runs on every bind
        // whether or not the device is charging.
        batteryIcon.setTint(
            when (viewModel.isLowSoc) {
                true -> R.color.red
                false -> R.color.colorAccent
            },
        )

        binding.settingsIcon.setOnClickListener(
            SettingsClickListener(
                onSettingsIconClicked
            )
        )
        binding.lockIcon.setOnClickListener(LockClickListener(onLockIconClicked))
        // A null notifications value hides the bell and skips the block below. A value of true or
        // false shows the bell, with the "on" icon only for true.
        binding.notificationsIcon.isVisible = viewModel.notifications != null
        viewModel.notifications?.let { hasNotifications: Boolean ->
            binding.notificationsIcon.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    onNotificationsClicked()
                }
            })
            binding.notificationsIcon.setImageResource(
                when (hasNotifications) {
                    true -> R.drawable.ic_notification_bell_on
                    false -> R.drawable.ic_notification_bell
                }
            )
        }
    }
}
