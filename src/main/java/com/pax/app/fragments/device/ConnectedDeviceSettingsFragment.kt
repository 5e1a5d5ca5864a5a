/*
 * Shows settings for the connected device and turns each control change into an action sent to a
 * DeviceVM shared at activity scope. onCreateView inflates the binding and attaches three
 * observers tied to the view lifecycle. One binds the settings view with its callbacks, one
 * reports a single analytics screen event once the device is connected, and one leaves for device
 * scanning when the device disconnects. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.pax.app.fragments.device

import com.pax.app.activity.vms.DeviceViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.activity.vms.DeviceVM
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent.Factory
import com.pax.app.binding.ConnectedDeviceSettingsBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.singleToLiveData
import com.pax.app.extensions.toLiveData
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.devices.getSerialNumber
import com.pax.peace.utils.exhaustive

class ConnectedDeviceSettingsFragment : Fragment(R.layout.fragment_connected_device_settings) {
    private var binding: ConnectedDeviceSettingsBinding? = null

    /**
     * Resolved on first use; it stays null if the fragment has no context at that moment, and the
     * analytics call is then skipped.
     */
    private val component by lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = ConnectedDeviceSettingsBinding.inflate(inflater, container, false)
        val activity = activity as AppCompatActivity
        // Keyed to the activity rather than the fragment, so this screen sees the same device and
        // settings state as other screens hosted by that activity.
        val vm = ViewModelProvider(activity)[DeviceVM::class.java]
        val settingsFlow = vm.settingsFlow
        settingsFlow.singleToLiveData().observe(viewLifecycleOwner) { settingsVm ->
            requireBinding().deviceSettingsView.bind(settingsVm,
                    { vm.sendAction(DeviceViewModel.Action.UpdateBrightness(it)) },
                    { vm.sendAction(DeviceViewModel.Action.UpdateHaptics(it)) },
                    { vm.sendAction(DeviceViewModel.Action.UpdateColor(it)) },
                    { vm.sendAction(DeviceViewModel.Action.UpdateGame(it)) },
                    { safeNav(ConnectedDeviceSettingsFragmentDirections.actionToUser(User.ManageDevice(settingsVm.serialNumber))) },
                    { safeNav(ConnectedDeviceSettingsFragmentDirections.actionToUser(User.AccountSettings)) })
        }
        // Only the first Connected state passes the filter and take(1), so this observer reports
        // the screen event at most once, with the model of that first connected device.
        vm.deviceState
                .filter { it is DeviceViewModel.DeviceState.Connected }
                .take(1)
                .toLiveData()
                .observe(viewLifecycleOwner) { deviceState ->
                    component?.onEventReceived(Factory.Screen.DeviceScreen.DeviceSettings((deviceState as DeviceViewModel.DeviceState.Connected).device.model))
                }
        vm.deviceState.toLiveData().observe(viewLifecycleOwner) { deviceState ->
            when (deviceState) {
                is DeviceViewModel.DeviceState.Connected -> Unit
                is DeviceViewModel.DeviceState.Disconnected -> safeNav(
                ConnectedDeviceSettingsFragmentDirections.actionToScanDevice(deviceState.device.getSerialNumber(), true))

                DeviceViewModel.DeviceState.NoDevice -> Unit
            }.exhaustive
        }
        return requireBinding().root
    }

    override fun onDestroyView() = super.onDestroyView().also { binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val header = view.findViewById<PaxHeader2>(R.id.device_settings_header)
        header.setIcon(PaxHeader2.Icon.SETTINGS) {
            Navigation.findNavController(view).navigateUp()
        }
    }

    /**
     * Throws if called before onCreateView sets the binding or after onDestroyView clears it.
     */
    private fun requireBinding() = binding!!
}
