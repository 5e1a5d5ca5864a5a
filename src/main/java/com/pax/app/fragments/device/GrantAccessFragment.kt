/*
 * Shows an access-request screen for the device model passed in the navigation arguments. The
 * continue button sends BeginAccessRequest to an activity-scoped BluetoothVM. When that view
 * model's results stream reports READY, the fragment navigates to the shake-to-pair screen with
 * the same model. The icon shows the model's default drawable.
 */
package com.pax.app.fragments.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.BluetoothVM
import com.pax.app.activity.vms.BluetoothViewModel
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.GrantAccessBinding
import com.pax.app.extensions.DeviceModelMapper
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import com.pax.app.extensions.toLiveData
import com.pax.app.util.BluetoothPermissionGate

class GrantAccessFragment : Fragment(R.layout.fragment_grant_access) {

    private val device by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    private var binding: GrantAccessBinding? = null
    private val requireBinding get() = binding!!

    private val navArgs by navArgs<GrantAccessFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        device?.onEventReceived(AnalyticEvent.Factory.Screen.GrantAccess)

        binding = GrantAccessBinding.inflate(inflater, container, false)

        // The cast throws a ClassCastException if the host activity is not an AppCompatActivity.
        val act = activity as AppCompatActivity
        // The view model is scoped to the activity, so onViewCreated and other fragments of the
        // same activity get this same instance.
        val vm = ViewModelProvider(act).get(BluetoothVM::class.java)

        // Only READY triggers navigation; every other Bluetooth state leaves the screen as it is.
        vm.results.toLiveData().observe(viewLifecycleOwner) {
            when (it) {
                BluetoothPermissionGate.BluetoothState.READY -> {
                    val action = GrantAccessFragmentDirections.actionToShakeToPairFragment(
                        navArgs.model
                    )
                    safeNav(action)
                }
                else -> {
                }
            }
        }

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act = activity as AppCompatActivity
        val vm = ViewModelProvider(act).get(BluetoothVM::class.java)

        requireBinding.continueButton.setOnClickListener {
            // The activity is sent along with the model in the event, so the view model receives
            // both.
            vm.sendEvent(BluetoothViewModel.BluetoothEvent.BeginAccessRequest(act, navArgs.model))
        }

        requireBinding.peripheralIcon
            .setImageResource(DeviceModelMapper.defaultDrawableResId(navArgs.model))
    }
}
