/*
 * Shows device notification switches, fed by an activity-scoped view model whose settings stream
 * is observed for as long as the view exists. Each emission rebinds every switch, and each user
 * toggle sends one `NotificationAction` back through `submitAction`. Three settings are nullable:
 * for them, null shows the switch unchecked and disables both the switch and its label. The other
 * settings are plain booleans that only set the checked state. Because the view model comes from
 * the activity's store, its state outlives this fragment's views.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.NotificationsVM
import com.pax.app.activity.vms.NotificationViewModel.NativeNotificationSettings
import com.pax.app.activity.vms.NotificationViewModel.NotificationAction
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentAndroidNotificationsBinding
import com.pax.app.extensions.LazyExtensions
import com.pax.app.extensions.toLiveData

class AndroidNotificationsFragment : Fragment(R.layout.fragment_android_notifcations) {

    /**
     * Set in `onCreateView` and never cleared here, so `bindState` reaches the views only through
     * safe calls.
     */
    private var binding: FragmentAndroidNotificationsBinding? = null
    /**
     * Throws IllegalStateException if first used without a context. Its first use is in
     * `onCreateView`, where the fragment is attached.
     */
    private val analytics by LazyExtensions.lazyNone {
        context?.let {
            AnalyticsTracker.getInstance(it)
        } ?: throw IllegalStateException("unable to instantiate analytics")
    }

    /**
     * The cast throws if the fragment has no activity or the host is not an AppCompatActivity.
     */
    private val viewModel: NotificationsVM
        get() = ViewModelProvider(activity as AppCompatActivity).get(NotificationsVM::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is created, so returning to this screen from the back stack logs
        // the screen event again.
        analytics.onEventReceived(AnalyticEvent.Factory.Screen.AndroidNotifications)

        binding = FragmentAndroidNotificationsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the observation to `viewLifecycleOwner` ends it when the view is destroyed, so a
        // recreated view does not gain a second observer.
        viewModel.getSettings().toLiveData().observe(viewLifecycleOwner, {
            bindState(it)
        })
    }

    private fun bindState(settings: NativeNotificationSettings) {
        // Listeners from a previous bind are detached before the checked states are set.
        binding?.eraSessionSwitch?.setOnCheckedChangeListener(null)
        binding?.lockSwitch?.setOnCheckedChangeListener(null)
        binding?.reviewSwitch?.setOnCheckedChangeListener(null)
        binding?.lowBatterySwitch?.setOnCheckedChangeListener(null)
        binding?.chargedUpSwitch?.setOnCheckedChangeListener(null)
        binding?.switch420?.setOnCheckedChangeListener(null)
        binding?.ovenReadySwitch?.setOnCheckedChangeListener(null)

        // For example, `eraSessionInfoEnabled = null` gives isChecked false, with the switch and
        // label disabled and not clickable, while `true` gives a checked, enabled switch.
        binding?.eraSessionSwitch?.isChecked = settings.eraSessionInfoEnabled ?: false
        binding?.eraSessionSwitch?.isEnabled = settings.eraSessionInfoEnabled != null
        binding?.eraSessionSwitch?.isClickable = settings.eraSessionInfoEnabled != null
        binding?.eraSessionLabel?.isEnabled = settings.eraSessionInfoEnabled != null

        // A non-null setting, so this switch is never disabled here.
        binding?.lockSwitch?.isChecked = settings.lockDeviceEnabled

        // The same null rule as the era session switch, applied to pod review.
        binding?.reviewSwitch?.isChecked = settings.podReviewEnabled ?: false
        binding?.reviewSwitch?.isEnabled = settings.podReviewEnabled != null
        binding?.reviewSwitch?.isClickable = settings.podReviewEnabled != null
        binding?.reviewLabel?.isEnabled = settings.podReviewEnabled != null

        binding?.lowBatterySwitch?.isChecked = settings.lowBatteryEnabled

        binding?.chargedUpSwitch?.isChecked = settings.fullyChargedEnabled

        binding?.switch420?.isChecked = settings.alarm420Enabled

        // The same null rule, applied to the oven ready setting.
        binding?.ovenReadySwitch?.isChecked = settings.pax3OvenReadyEnabled ?: false
        binding?.ovenReadySwitch?.isEnabled = settings.pax3OvenReadyEnabled != null
        binding?.ovenReadySwitch?.isClickable = settings.pax3OvenReadyEnabled != null
        binding?.ovenReadyLabel?.isEnabled = settings.pax3OvenReadyEnabled != null


        // Listeners are attached after the checked states are set, so a bind does not
        // dispatch actions for the values it sets.
        binding?.eraSessionSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.EraSessionInfo(isChecked))
        }

        // Each handler forwards only the new checked state. The switch keeps the user's value
        // until the next emission rebinds it.
        binding?.lockSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.LockDevice(isChecked))
        }

        binding?.reviewSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.PodReview(isChecked))
        }

        binding?.lowBatterySwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.LowBattery(isChecked))
        }

        binding?.chargedUpSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.FullyCharged(isChecked))
        }

        binding?.switch420?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.Alarm420(isChecked))
        }

        binding?.ovenReadySwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.submitAction(NotificationAction.OvenReady(isChecked))
        }

    }
}
