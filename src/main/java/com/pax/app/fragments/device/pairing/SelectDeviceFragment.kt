/*
 * Lets the user pick which device model to pair, then sends them to the next pairing step. On
 * creation it logs a screen event. When the view is built it sets up the tiles and buttons from
 * the onBoarding argument and tells the activity-scoped connection view model to disconnect and
 * stop. Each model tile calls navigateToPairing, which checks the Bluetooth state at the moment of
 * the click and passes the chosen model either to shake-to-pair or to the grant-access screen.
 */
package com.pax.app.fragments.device.pairing

import com.pax.app.activity.vms.DeviceConnectionViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.BluetoothVM
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.FragmentSelectDeviceBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.util.BluetoothPermissionGate
import com.pax.peace.models.Model

class SelectDeviceFragment : Fragment(R.layout.fragment_select_device) {
    private var _binding: FragmentSelectDeviceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the null.
     */
    private val binding get() = _binding!!

    /**
     * Is null when the fragment has no context at first use, which is why each call goes through
     * ?.
     */
    private val hub by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private val navArgs by navArgs<SelectDeviceFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, not onViewCreated, so recreating the view alone does not log the
        // screen again.
        hub?.onEventReceived(AnalyticEvent.Factory.Screen.AddDeviceSelection)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // During onboarding both the no-device text and the find-one button are hidden;
            // otherwise both are shown.
            noDeviceTv.isGone = navArgs.onBoarding
            findOneBtn.isVisible = navArgs.onBoarding.not()

            pax3View.setOnClickListener { navigateToPairing(Model.PAX3) }
            internalView.setOnClickListener { navigateToPairing(Model.INTERNAL) }
            eraView.setOnClickListener { navigateToPairing(Model.ERA) }
            findOneBtn.setOnClickListener {
                val action = SelectDeviceFragmentDirections.openWebAction(getString(R.string.url_locate_store))
                view.findNavController().navigate(action)
            }
        }

        // The view model is scoped to the activity, so this is the same instance the shake-to-pair
        // screen later uses to scan; any current connection is dropped before a new device is
        // chosen.
        ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)
            .postAction(DeviceConnectionViewModel.Action.DisconnectAndStop)
    }

    private fun navigateToPairing(model: Model) {
        val bluetoothViewModel = ViewModelProvider(this).get(BluetoothVM::class.java)
        // refreshState is evaluated on each click, so a permission granted while this screen is
        // open is picked up; any state other than READY routes to the grant-access screen.
        val action = when (bluetoothViewModel.refreshState()) {
            BluetoothPermissionGate.BluetoothState.READY -> SelectDeviceFragmentDirections.shakeToPairAction(model)
            else -> SelectDeviceFragmentDirections.grantAccessAction(model)
        }
        // view may be null if a click arrives after the view is destroyed, in which case nothing
        // happens.
        view?.findNavController()?.navigate(action)
    }
}
