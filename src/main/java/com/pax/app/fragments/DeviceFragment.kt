/*
 * Watches the device list in the activity-scoped DeviceConnectionViewModel and chooses a
 * destination each time the list is emitted. An empty list goes to the disconnected screen without
 * scanning. A list with no selected entry does not navigate; it asks the view model to select the
 * last entry. A selected, connected device is routed by its model, and a selected, unconnected one
 * goes to the disconnected screen with its serial and true.
 */
package com.pax.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.pax.app.extensions.toLiveData
import androidx.lifecycle.ViewModelProvider
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.activity.vms.DeviceConnectionViewModel.DeviceInformation
import com.pax.app.extensions.safeNav
import com.pax.peace.models.Model
import timber.log.Timber

/** Entry point that routes the user to either the disconnected or connected state */
class DeviceFragment : Fragment(R.layout.fragment_device) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Fetched from the activity rather than the fragment, so this instance and its list are
        // shared with anything else that gets it from the same activity; the cast throws if the
        // host is not an AppCompatActivity.
        val viewModel =
            ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionViewModel::class.java)
        val deviceLiveData = viewModel.deviceInfoList.toLiveData()
        // Tied to viewLifecycleOwner, so emissions stop when the view is destroyed and start again
        // when it is recreated.
        deviceLiveData.observe(viewLifecycleOwner) { deviceList -> navigateToDevice(deviceList, viewModel) }
        return view
    }

    private fun navigateToDevice(
        deviceList: List<DeviceInformation>, viewModel: DeviceConnectionViewModel
    ) {
        val selectedDevice = deviceList.find { it.isSelectedDevice }
        // Checked first so that an empty list navigates instead of falling into the no-selection
        // branch.
        if (deviceList.isEmpty()) {
            safeNav(this, DeviceFragmentDirections.actionDeviceFragmentToDisconnectedDeviceFragment(startScanning = false))
        } else if (selectedDevice == null) {
            Timber.w("No selected device in list w/ ${deviceList.size} elements")
            // Example: with three devices and none selected, the third is posted as the selection,
            // and this pass does not navigate.
            deviceList.lastOrNull()?.let {
                viewModel.postAction(
                    DeviceConnectionViewModel.Action.UpdateSelectDevice(
                        it.deviceSerialNumber,
                        it.model
                    )
                )
            }
        } else if (selectedDevice.isConnected) {
            safeNav(
                this, when (selectedDevice.model) {
                    // Even when connected, PAX35 and PAX3 go to the disconnected-device
                    // destination with the serial; only INTERNAL and ERA reach the Era connected
                    // screen.
                    Model.PAX35, Model.PAX3 ->
                        DeviceFragmentDirections.actionDeviceFragmentToDisconnectedDeviceFragment(
                            selectedDevice.deviceSerialNumber
                        )
                    Model.INTERNAL, Model.ERA ->
                        DeviceFragmentDirections.actionDeviceFragmentToConnectedDeviceEraFragment(
                            selectedDevice.deviceSerialNumber
                        )
                }
            )
        } else {
            safeNav(
                this,
                DeviceFragmentDirections.actionDeviceFragmentToDisconnectedDeviceFragment(
                    selectedDevice.deviceSerialNumber, true
                )
            )
        }
    }
}
