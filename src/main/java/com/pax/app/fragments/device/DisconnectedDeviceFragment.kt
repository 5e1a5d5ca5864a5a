/*
 * Shows the selected device on a disconnected-device screen, lets the user manage or forget it,
 * and moves to an update screen once the device named in the navigation arguments reconnects. Two
 * pipelines read the activity-scoped view model's knownDevices stream. One filters it to selected
 * devices and sends a single analytics screen event. The other rebinds the device card through
 * DeviceChangeObserver on every emission. The deviceState stream drives navigation. Observers are
 * tied to viewLifecycleOwner, which is what lets them use binding!! between onCreateView and
 * onDestroyView.
 */
package com.pax.app.fragments.device

import com.pax.app.activity.vms.DeviceConnectionViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.activity.vms.DfuState
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.DisconnectedDeviceBinding
import com.pax.app.extensions.drawableResId
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.fragments.account.UserNavigationFragment.User
import com.pax.peace.devices.getModel
import com.pax.peace.devices.model
import com.pax.peace.extensions.exhaustive
import com.pax.peace.models.Model
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import timber.log.Timber

class DisconnectedDeviceFragment: Fragment(R.layout.fragment_disconnected_device) {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DisconnectedDeviceBinding? = null
    private val navArgs by navArgs<DisconnectedDeviceFragmentArgs>()
    /**
     * Resolved on first use. If the fragment has no context at that point, this is null and the
     * screen event is silently skipped.
     */
    private val device by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DisconnectedDeviceBinding.inflate(inflater, container, false)
        // The view model is scoped to the activity, so its device state is shared with other
        // screens. The cast throws if the host is not an AppCompatActivity.
        val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)

        // Reports the screen once, for the first selected device
        vm.knownDevices
            .map(SelectedDevicesFilter)
            .filter(NonEmptyPredicate)
            .take(1)
            .toLiveData()
            .observe(viewLifecycleOwner) { list ->
                list.firstOrNull()?.let { info ->
                    device?.onEventReceived(
                        AnalyticEvent.Factory.Screen.DeviceScreen.DisconnectedDevice(info.model)
                    )
                }
            }

        // Unlike the analytics pipeline, this one is not limited by take(1), so the card rebinds
        // on each update to the selected devices.
        vm.knownDevices
            .map(SelectedDevicesMapper)
            .toLiveData()
            .observe(viewLifecycleOwner, DeviceChangeObserver(vm))

        vm.deviceState.toLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                // These states need no action on this screen.
                DfuState.Idle, is DfuState.DFUDeviceFound, is DfuState.DeviceFound -> Unit
                is DfuState.DeviceConnected -> {
                    // Only the device this screen was opened for triggers navigation. A matching
                    // device that is not selected still navigates, but logs a warning first.
                    if (state.connectedDevice.serialNumber != navArgs.deviceSerialNumber) return@observe
                    else if (!state.isSelected) Timber.w("Disconnected device showing a non-selected device")
                    val sn = navArgs.deviceSerialNumber
                    // This when is used as a value, so it must cover every Model constant. Adding
                    // a model will not compile until a branch is added here.
                    val action = when (state.connectedDevice.model) {
                        Model.INTERNAL, Model.ERA -> {
                            DisconnectedDeviceFragmentDirections.actionGlobalAppUpdateFragment(sn)
                        }

                        Model.PAX35, Model.PAX3 -> {
                            DisconnectedDeviceFragmentDirections
                                .actionGlobalFragmentPosUpdate(sn)
                        }
                    }
                    // Navigates only while the fragment still has a context.
                    context?.let { safeNav(action) }
                }
            }.exhaustive
        }
        // Safe to unwrap because binding was assigned above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    private inner class DeviceChangeObserver(
        private val vm: DeviceConnectionVM
    ): Observer<List<DeviceConnectionViewModel.DeviceInformation>> {
        override fun onChanged(list: List<DeviceConnectionViewModel.DeviceInformation>) {
            // Only the first selected device is shown. An empty list leaves the card unchanged,
            // and it stays hidden if it was never bound.
            list.firstOrNull()?.let { info ->
                binding!!.disconnectedDevice.run {
                    bind(
                        info.deviceName, info.color.drawableResId,
                        info.model,
                        onManageDeviceClick = {
                            this@DisconnectedDeviceFragment.context?.let {
                                val action = DisconnectedDeviceFragmentDirections
                                    .actionGlobalDeviceListFragment(User.DeviceList)
                                safeNav(action)
                            }
                        },
                        onForgetDeviceClick = {
                            this@DisconnectedDeviceFragment.context?.let {
                                // Nothing is forgotten until the positive button is pressed. The
                                // negative button just dismisses the dialog.
                                val alertDialog = AlertDialog.Builder(it)
                                    .setPositiveButton(R.string.forget) { _, _ ->
                                        this@DisconnectedDeviceFragment.context?.let {
                                            // Forgets the device by the serial from the navigation
                                            // arguments, not by info's serial, then returns to the
                                            // device list.
                                            vm.postAction(DeviceConnectionViewModel.Action.ForgetDevice(navArgs.deviceSerialNumber))
                                            val action = DisconnectedDeviceFragmentDirections
                                                .actionGlobalDeviceListFragment(User.DeviceList)
                                            safeNav(action)
                                        }
                                    }
                                    .setNegativeButton(R.string.nevermind) { _, _ -> }

                                alertDialog
                                    .setMessage(R.string.forget_device_alert_message)
                                alertDialog.create().show()
                            }
                        }
                    )
                    // The card becomes visible only after its first successful bind.
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private object SelectedDevicesFilter : Function<List<DeviceConnectionViewModel.DeviceInformation>,
            List<DeviceConnectionViewModel.DeviceInformation>> {
        /**
         * Builds a new list that keeps only the selected entries. For example, [A selected, B not
         * selected] becomes [A].
         */
        override fun apply(upstream: List<DeviceConnectionViewModel.DeviceInformation>):
                List<DeviceConnectionViewModel.DeviceInformation> =
            upstream.filterTo(ArrayList()) { it.isSelectedDevice }
    }

    private object NonEmptyPredicate :
        Predicate<List<DeviceConnectionViewModel.DeviceInformation>> {
        override fun test(t: List<DeviceConnectionViewModel.DeviceInformation>): Boolean {
            // Stops take(1) from using up an empty emission before any selected device arrives.
            return t.isNotEmpty()
        }
    }

    private object SelectedDevicesMapper : Function<List<DeviceConnectionViewModel.DeviceInformation>,
            List<DeviceConnectionViewModel.DeviceInformation>> {
        /**
         * Applies the same selection filter as SelectedDevicesFilter.
         */
        override fun apply(upstream: List<DeviceConnectionViewModel.DeviceInformation>):
                List<DeviceConnectionViewModel.DeviceInformation> =
            upstream.filterTo(ArrayList()) { it.isSelectedDevice }
    }
}
