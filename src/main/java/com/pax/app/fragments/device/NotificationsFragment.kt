/*
 * Shows the device notifications screen, driven by the activity-scoped DeviceViewModel's
 * notificationsFlow. Each emitted list reruns showNotifications, which shows or hides the syncing,
 * firmware, verify-email and synced boxes, rebinds their buttons, and falls back to an empty-state
 * text for an empty list. Analytics go through the presenter: a screen event in onCreate, a view
 * event each time the view is created, a one-time view event per notification kind, and click
 * events from the buttons. The binding exists only between onCreateView and onDestroyView, and
 * every ui access must fall inside that window.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.NotificationsBinding
import com.pax.app.device.createFirmwareAlertDialog
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.app.widgets.PaxHeader2

class NotificationsFragment : Fragment(R.layout.fragment_notifications) {
    /**
     * Evaluates to null when the fragment has no context, and then every presenter?. call below
     * sends nothing.
     */
    private val presenter by lazyNone {context?.let {
        AnalyticsTracker.getInstance(it)
    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so the event goes out once per fragment instance, not each time
        // the view is recreated.
        presenter?.onEventReceived(AnalyticEvent.Factory.Screen.DeviceNotifications)
    }

    private var binding: NotificationsBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val ui get() = checkNotNull(binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationsBinding.inflate(inflater, container, false)
        // The view model is scoped to the activity, so other screens in the same activity share
        // its state. The cast throws if the host is not an AppCompatActivity.
        val vm = ViewModelProvider(activity as AppCompatActivity)[DeviceViewModel::class.java]

        // This observes with viewLifecycleOwner, so redraws stop once the view is destroyed. Every
        // emission redraws the whole screen.
        vm.notificationsFlow.toLiveData().observe(viewLifecycleOwner) { showNotifications(it) }

        // Reports the view event only once, the first time such a notification is present
        vm.notificationsFlow
            .filter { items -> items.any { it is DeviceViewModel.NotificationItem.VerifyEmail } }
            .take(1)
            .toLiveData()
            .observe(viewLifecycleOwner) {
                presenter?.onEventReceived(AnalyticEvent.factory.userNotification(
                    AnalyticEvent.Factory.UserNotification.VerifyEmailNotification(
                        AnalyticEvent.Factory.UserNotification.Action.VIEW)))
            }

        // Same one-time pattern as the verify-email chain. Because onCreateView builds a new chain
        // each time, "once" means once per view creation.
        vm.notificationsFlow
            .filter { items -> items.any { it is DeviceViewModel.NotificationItem.FirmwareUpdate } }
            .take(1)
            .toLiveData()
            .observe(viewLifecycleOwner) {
                presenter?.onEventReceived(AnalyticEvent.factory.userNotification(
                    AnalyticEvent.Factory.UserNotification.FirmwareUpgradeNotification(
                        AnalyticEvent.Factory.UserNotification.Action.VIEW)))
            }

        // Sent on every view creation, even when the list turns out empty.
        presenter?.onEventReceived(AnalyticsEvent.NotificationViewEvent)
        return ui.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the views from being held after the fragment's view is
        // destroyed.
        binding = null
    }

    /**
     * Each find keeps only the first item of its kind. Further items of the same type are ignored.
     */
    private fun showNotifications(notificationItems: List<DeviceViewModel.NotificationItem>) {
        val syncNotification = notificationItems.find { it is DeviceViewModel.NotificationItem.Syncing }
        val firmwareNotification = notificationItems.find { it is DeviceViewModel.NotificationItem.FirmwareUpdate }
        val verifyEmailNotification = notificationItems.find { it is DeviceViewModel.NotificationItem.VerifyEmail }
        val syncedNotification = notificationItems.find { it is DeviceViewModel.NotificationItem.Synced }

        ui.header.setIcon(PaxHeader2.Icon.NOTIFICATIONS) { navigateBack() }

        // Example: for [Syncing(40)], all firmware views are hidden and the sync box shows the
        // message formatted with 40.
        ui.firmwareBox.isGone = firmwareNotification == null
        ui.firmwareTitleText.isGone = firmwareNotification == null
        ui.firmwareMessageText.isGone = firmwareNotification == null
        firmwareNotification?.let {
            val firmware = it as DeviceViewModel.NotificationItem.FirmwareUpdate
            ui.firmwareMessageText.text = getString(R.string.notification_firmware_msg,
                                                    firmware.deviceName,
                                                    firmware.version)
        }
        ui.firmwareLine.isGone = firmwareNotification == null
        ui.firmwareButtonText.isGone = firmwareNotification == null
        // The listener is rebound on every emission and captures that emission's
        // firmwareNotification. When that value is null, a click does nothing, and the button is
        // hidden anyway.
        ui.firmwareButtonText.setOnClickListener {
            context?.let {
                firmwareNotification?.let { nfmw ->
                    val firmware = nfmw as DeviceViewModel.NotificationItem.FirmwareUpdate

                    createFirmwareAlertDialog(firmware.alertInfo, it) {
                        // The dialog callback can run after the fragment has lost its context, so
                        // the analytics event and navigation are skipped then.
                        if(context != null) {
                            presenter?.onEventReceived(AnalyticEvent.factory.userNotification(
                                AnalyticEvent.Factory.UserNotification.FirmwareUpgradeNotification(
                                    AnalyticEvent.Factory.UserNotification.Action.CLICK)))
                            val direction = ActionNotificationsFragmentDirections.factory.actionToFirmwareFragment(
                                firmware.device,
                                firmware.color,
                                firmware.details)
                            safeNav(direction)
                        }
                    }.show()
                    // Sent when the dialog is shown. The CLICK event above fires only from inside
                    // the dialog callback.
                    presenter?.onEventReceived(AnalyticsEvent.NotificationFirmwareEvent)
                }
            }
        }

        ui.notificationBox.isGone = syncedNotification == null
        ui.notificationTitleText.isGone = syncedNotification == null
        ui.notificationLine.isGone = syncedNotification == null
        ui.notificationMessageText.isGone = syncedNotification == null
        ui.notificationButtonText.isGone = syncedNotification == null
        // Sends CompleteOnboarding to the same activity-scoped view model before navigating to
        // account settings.
        ui.notificationButtonText.setOnClickListener {
            ViewModelProvider(activity as AppCompatActivity)[DeviceViewModel::class.java].sendAction(
                DeviceViewModel.Action.CompleteOnboarding)
            safeNav(ActionNotificationsFragmentDirections.factory.actionToUser(UserNavigationFragment.User.AccountSettings))

        }

        ui.syncBox.isGone = syncNotification == null
        ui.syncTitleText.isGone = syncNotification == null
        ui.syncMessageText.isGone = syncNotification == null
        ui.syncSpinner.isGone = syncNotification == null
        syncNotification?.let {
            val sync = it as DeviceViewModel.NotificationItem.Syncing
            // The sync percentage is inserted into the formatted message.
            ui.syncMessageText.text = getString(R.string.notification_syncing_msg, sync.percent)
        }

        ui.verifyBox.isGone = verifyEmailNotification == null
        ui.verifyTitleText.isGone = verifyEmailNotification == null
        ui.verifyMessageText.isGone = verifyEmailNotification == null
        ui.verifyLine.isGone = verifyEmailNotification == null
        ui.verifyButtonText.isGone = verifyEmailNotification == null

        // The verify analytics events are sent before navigating to email verification with the
        // captured address.
        ui.verifyButtonText.setOnClickListener {
            verifyEmailNotification?.let {
                val email = it as DeviceViewModel.NotificationItem.VerifyEmail
                presenter?.onEventReceived(AnalyticsEvent.NotificationVerifyEvent)
                presenter?.onEventReceived(AnalyticEvent.factory.userNotification(
                    AnalyticEvent.Factory.UserNotification.VerifyEmailNotification(
                        AnalyticEvent.Factory.UserNotification.Action.CLICK)))
                safeNav(
                    ActionNotificationsFragmentDirections.factory.actionToAuthentication(
                        AuthNavigationFragment.Authentication.EmailVerification(email.email,
                                                                                true)))
            }
        }

        // Only an empty list shows the empty state. A non-empty list whose items match none of the
        // four kinds hides the empty state but shows no box.
        ui.scrollView.isGone = notificationItems.isEmpty()
        ui.emptyStateText.isVisible = notificationItems.isEmpty()
    }

    private fun navigateBack() {
        // If the view is already gone, nothing navigates.
        view
            ?.let { view ->
                Navigation
                    .findNavController(view)
                    .navigateUp()
            }
    }
}
