/*
 * Shows a screen for one connected device and keeps it in step with streams from the
 * activity-scoped DeviceViewModel. onCreateView inflates the binding and observes each stream as
 * LiveData tied to the view lifecycle. Each emission goes to a bind helper that redraws one part
 * of the layout and sends user input back to the view model as an Action. The device-state stream
 * also leaves this screen when the device disconnects or a different kind of device is current.
 * onResume starts an announcement subscription that may open a dialog, and onPause disposes it.
 */
package com.pax.app.fragments.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.ConnectedDevicePaxBinding
import com.pax.app.dialog.announcement.FmpDeviceAnnouncementDialog
import com.pax.app.device.createFirmwareAlertDialog
import com.pax.app.extensions.descriptionResId
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.AuthNavigationFragment
import com.pax.app.fragments.account.UserNavigationFragment
import com.pax.app.ui.view.DynamicModeButton
import com.pax.app.util.AnnouncementManager
import com.pax.app.widgets.drawer.DrawerUpdateBannerView
import com.pax.app.widgets.drawer.state.ControlDialViewModel
import com.pax.app.widgets.drawer.state.HeaderViewModel
import com.pax.peace.models.DevicePreset
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.devices.serialNumber
import com.pax.peace.util.exhaustive
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

class ConnectedDevicePAXFragment : Fragment(R.layout.fragment_connected_device_pax) {

    /**
     * Resolved on first access, and null when the fragment has no context at that moment, in which
     * case the screen analytics event is skipped.
     */
    private val repository: AnalyticsTracker? by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private var binding: ConnectedDevicePaxBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView; the observers below are bound
     * to viewLifecycleOwner, so they only run while the binding is set.
     */
    private fun getBinding(): ConnectedDevicePaxBinding = binding!!

    /**
     * Scoped to the host activity, so every call returns the same instance, shared with other
     * fragments of that activity; the cast fails if the host is not an AppCompatActivity.
     */
    private fun getDeviceViewModel() = ViewModelProvider(activity as AppCompatActivity).get(DeviceViewModel::class.java)

    private val navArgs by navArgs<ConnectedDevicePAXFragmentArgs>()

    /**
     * Kept so that onPause and a repeated showAuthChoice can dispose the pending announcement
     * request.
     */
    private var announcementDisposable: Disposable? = null

    /**
     * Value holder for the oven line and the selected dynamic mode; equality and hashing are
     * written out by hand over all three fields.
     */
    class DisplayState(
        val actualTempFormatted: String,
        val heatingStateStringRes: Int,
        val dynamicMode: DevicePreset?
    ) {
        /**
         * Returns false for any other type and for the first field that differs; for example, the
         * same text and heating state but a different dynamicMode are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is DisplayState) {
                return when {
                    this.actualTempFormatted != other.actualTempFormatted -> false
                    this.heatingStateStringRes != other.heatingStateStringRes -> false
                    this.dynamicMode != other.dynamicMode -> false
                    else -> true
                }
            }
            return false
        }

        /**
         * Uses the usual 31-multiplier chain, with a null dynamicMode counted as 0, so objects
         * that are equal under equals get the same hash.
         */
        override fun hashCode(): Int {
            var result = actualTempFormatted.hashCode()
            result = 31 * result + heatingStateStringRes
            result = 31 * result + (dynamicMode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Pax3DisplayVM(actualTempFormatted=$actualTempFormatted, heatingStateStringRes=$heatingStateStringRes, dynamicMode=$dynamicMode)"
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConnectedDevicePaxBinding.inflate(inflater, container, false)

        val viewModel = getDeviceViewModel()

        // Only the first Connected state passes, and take(1) then completes the chain, so one
        // screen event is sent for each chain that onCreateView builds.
        viewModel.deviceStateFlow
                .filter { it is DeviceViewModel.DeviceState.Connected }
                .take(1)
                .toLiveData()
                .observe(viewLifecycleOwner, Observer { state ->
                    repository?.onEventReceived(
                            AnalyticEvent.Factory.Screen.DeviceScreen.DeviceSettings((state as DeviceViewModel.DeviceState.Connected).device.model)
                    )
                })

        viewModel.deviceStateFlow.toLiveData().observe(viewLifecycleOwner, Observer { deviceState ->
            when (deviceState) {
                is DeviceViewModel.DeviceState.Disconnected -> {
                    // A serial mismatch is only logged; whether to navigate depends on isSelected
                    // alone.
                    if (navArgs.deviceSerialNumber != deviceState.device.serialNumber) {
                        Timber.e("Displayed connected device does not align with expected serial number")
                    }

                    // Only the selected device opens the disconnected screen, which gets the
                    // serial from the nav args, not the device's own serial.
                    if (deviceState.isSelected.not()) {
                        Timber.e("Displayed connected device is not the selected device")
                    } else {
                        safeNav(ConnectedDevicePAXFragmentDirections.actionToDisconnectedDevice(navArgs.deviceSerialNumber, true))
                    }
                }
                is DeviceViewModel.DeviceState.Connected.ConnectedPax3 -> Unit

                is DeviceViewModel.DeviceState.Connected.ConnectedEra,
                is DeviceViewModel.DeviceState.Connected.ConnectedEraPro,
                DeviceViewModel.DeviceState.NoDevice,
                -> {
                    // Any other device type, or no device, pops this screen; if the view is
                    // already gone, nothing happens.
                    view?.findNavController()?.navigateUp()
                }
            }.exhaustive
        })

        viewModel.headerFlow.toLiveData().observe(viewLifecycleOwner, Observer { header ->

            bindHeader(header)
        })

        viewModel.lockedFlow.toLiveData().observe(viewLifecycleOwner, Observer { (isLocked, timeRemaining) ->
            bindLocked(isLocked to timeRemaining)
        })

        viewModel.pax3StateFlow.toLiveData().observe(viewLifecycleOwner, Observer { state ->
            bindDisplayState(state)
        })

        viewModel.controlDialFlow.toLiveData().observe(viewLifecycleOwner, Observer { controlDialViewModel ->
            bindTempDial(controlDialViewModel)
        })

        viewModel.temperatureFlow.toLiveData().observe(viewLifecycleOwner, Observer { details ->
            getBinding().pax3TempControls.bind(details)
        })

        viewModel.firmwareBannerFlow.toLiveData().observe(viewLifecycleOwner, Observer { viewModel ->
            bindUpdateBanner(viewModel)
        })

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A new AnnouncementManager is built on every resume, so each return to the screen asks
        // for an announcement again.
        showAuthChoice(AnnouncementManager())
    }

    override fun onPause() {
        // Disposed before super.onPause so that an announcement arriving after pause can't open a
        // dialog.
        announcementDisposable?.dispose()
        announcementDisposable = null
        super.onPause()
    }

    @SuppressLint("CheckResult")
    private fun showAuthChoice(announcementManager: AnnouncementManager) {
        // Does nothing if the fragment is not attached; the context is fetched again inside the
        // subscriber because it may have detached by the time the result arrives.
        getContext()?.let { context ->
            announcementDisposable?.dispose()
            // Any earlier subscription is disposed first, so at most one request is live.
            announcementDisposable = announcementManager.getAnnouncement(AnnouncementManager.AnnouncementLocation.DEVICE_PAGE, context)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { announcement ->
                        val context = getContext() ?: return@subscribe
                        // Only the two upsell kinds open the dialog; other announcements are
                        // ignored and are not dismissed.
                        if (announcement is AnnouncementManager.Announcement.FindMyPaxUpsell || announcement is AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell) {
                            // Only the logged-out variant carries a UUID; with null, the sign-up
                            // and log-in callbacks do nothing.
                            val uuid = if (announcement is AnnouncementManager.Announcement.LoggedOutFmpDeviceUpsell) announcement.anonymousUserUUID else null
                            val onEnableClicked = { safeNav(ConnectedDevicePAXFragmentDirections.actionToUserNavigation(UserNavigationFragment.User.ManageDevice(navArgs.deviceSerialNumber))) }
                            val onSignUpClicked = { uuid?.let { safeNav(ConnectedDevicePAXFragmentDirections.actionToAuthNavigation(AuthNavigationFragment.Authentication.SignUp(it, "pax3 device screen"))) }; Unit }
                            val onLogInClicked = { uuid?.let { safeNav(ConnectedDevicePAXFragmentDirections.actionToAuthNavigation(AuthNavigationFragment.Authentication.LogIn(it, "pax3 device screen"))) }; Unit }
                            FmpDeviceAnnouncementDialog(
                                    context,
                                    announcement is AnnouncementManager.Announcement.FindMyPaxUpsell,
                                    onEnableClicked,
                                    onSignUpClicked,
                                    onLogInClicked
                            ).show()
                            // Dismissal is reported right after show(), not when the user closes
                            // the dialog.
                            announcementManager.dismissAnnouncement(announcement, context)
                        }
                    }
        }
    }

    /**
     * The banner's click handler acts only for UpgradeAvailable and does nothing once the fragment
     * has lost its context.
     */
    private fun bindUpdateBanner(viewModel: DrawerUpdateBannerView.UpdateBannerViewModel) {
        getBinding().pax3ExpandedUpdateBanner.bind(viewModel) {
            val context = context ?: return@bind
            if (viewModel is DrawerUpdateBannerView.UpdateBannerViewModel.UpgradeAvailable) {
                createFirmwareAlertDialog(viewModel.updater, context) {
                    // Navigation to the firmware update happens only through the alert dialog's
                    // callback, using the updater's device, shell colour and latest firmware
                    // details.
                    safeNav(ConnectedDevicePAXFragmentDirections.actionToFirmwareUpdate(viewModel.updater.paxDevice, viewModel.updater.shellColor, viewModel.updater.latestFirmwareDetails))
                }.show()
            }
        }
    }

    /**
     * Makes the dial visible and hands it the minus and plus buttons of the temperature controls;
     * only two callbacks do work, one sending the new value, source and snap point to the view
     * model and one updating the controls' displayed temperature.
     */
    private fun bindTempDial(vm: ControlDialViewModel) {
        val controls = getBinding().pax3TempControls

        val controlDialView = getBinding().pax3TempDial.apply {
            visibility = View.VISIBLE
        }
        controlDialView.bind(
                vm,
                controls.minusButton,
                controls.plusButton,
                { },
                { },
                { getDeviceViewModel().sendAction(DeviceViewModel.Action.UpdateDeviceTemperature(it.newValue, it.source, it.snapPoint)) },
                { (newTemperatureValue) -> controls.setTemperature(newTemperatureValue) },
                { }
        )
    }

    /**
     * The Int from lockedFlow, destructured as timeRemaining by the caller, arrives here as pin
     * and is passed to setLockIcon; the view is shown only while locked.
     */
    private fun bindLocked(pair: Pair<Boolean, Int>) {
        val (isLocked, pin) = pair

        getBinding().pax3LockedView.apply {
            visibility = if (isLocked) View.VISIBLE else View.GONE
        }

        getBinding().pax3LockedView.setLockIcon(pin)
    }

    private fun bindDisplayState(displayState: DisplayState) {
        // The heating-state string resource is resolved first and then put into the pax_oven_state
        // format together with the formatted temperature.
        getBinding().pax3OvenStateTv.text = getString(
                R.string.pax_oven_state,
                getString(displayState.heatingStateStringRes),
                displayState.actualTempFormatted
        )

        // Each button is checked only when dynamicMode equals its preset, so at most one of the
        // five is checked, and none when dynamicMode is null or another preset.
        bindDynamicModeButton(displayState, getBinding().pax3DynamicModeStandard, DevicePreset.EasyPreset)
        bindDynamicModeButton(displayState, getBinding().pax3DynamicModeStealth, DevicePreset.StealthPreset)
        bindDynamicModeButton(displayState, getBinding().pax3DynamicModeEfficiency, DevicePreset.EfficiencyPreset)
        bindDynamicModeButton(displayState, getBinding().pax3DynamicModeFlavor, DevicePreset.FlavorPreset)
        bindDynamicModeButton(displayState, getBinding().pax3DynamicModeBoost, DevicePreset.BoostPreset)

        // With no dynamic mode, the description text is cleared to an empty string.
        val description = displayState.dynamicMode?.let { getString(it.descriptionResId()) } ?: ""
        getBinding().pax3DynamicModeDescriptionTv.text = description
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindDynamicModeButton(displayState: DisplayState, dynamicModeButton: DynamicModeButton, preset: DevicePreset) {
        dynamicModeButton.setChecked(displayState.dynamicMode == preset)
        // The listener is replaced on every state emission; a click only sends the preset to the
        // view model, and the checked state changes when the next DisplayState arrives.
        dynamicModeButton.setOnClickListener {
            getDeviceViewModel().sendAction(DeviceViewModel.Action.UpdateDynamicMode(preset))
        }
    }

    private fun bindHeader(headerViewModel: HeaderViewModel) {
        // Callbacks in order: refresh the device, open details for the header's serial number,
        // open device selection.
        getBinding().pax3Header.bind(
                headerViewModel,
                { getDeviceViewModel().sendAction(DeviceViewModel.Action.Refresh) },
                { safeNav(ConnectedDevicePAXFragmentDirections.actionToDeviceDetails(headerViewModel.deviceSerialNumber)) },
                { safeNav(ConnectedDevicePAXFragmentDirections.actionToDeviceSelection()) })
    }
}
