/*
 * Shows and edits one known device, picked by the serial number in the navigation arguments, and
 * wires its Find My Pax GPS and signal features. An activity-scoped connection view model supplies
 * the device list, which drives most of the UI. Two fragment-scoped view models supply the GPS and
 * signal state. Follow-up dialogs (GPS upsell, lock suggestion, "did it work") are triggered by
 * Boolean flags in the current back stack entry's saved state handle; each handler resets its flag
 * to false once the dialog is shown, so it does not fire again. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package com.pax.app.fragments.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pax.app.App
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionVM
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.activity.vms.DeviceVM
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.activity.vms.FindMyPaxGpsVM
import com.pax.app.activity.vms.FindMyPaxGpsViewModel
import com.pax.app.activity.vms.FindMyPaxSignalVM
import com.pax.app.analytics.AnalyticsEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.binding.ManageDeviceBinding
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.extensions.drawableResId
import com.pax.app.extensions.safeNav
import com.pax.app.m.b.fmp.FmpDidItWorkDialog
import com.pax.app.m.b.fmp.FmpLockAfterFailedDialog
import com.pax.app.dialog.upsell.FmpSignalToGpsUpsellDialog
import com.pax.app.transform.DeviceFramingTransformation
import com.pax.app.util.ABTestManager
import com.pax.app.widgets.CircleBitmapTransformation
import com.pax.app.widgets.PaxHeader2
import com.pax.peace.models.Model
import org.jetbrains.anko.dip

/**
 * Every view model action and navigation here is keyed by navArgs.deviceSerialNumber, so the
 * screen always reflects one device even when the list holds several.
 */
class ManageDeviceFragment : Fragment(R.layout.fragment_manage_device) {

    /**
     * Null outside the view lifecycle, so requireBinding() must not be called from callbacks that
     * outlive the view.
     */
    private var binding: ManageDeviceBinding? = null
    private val navArgs: ManageDeviceFragmentArgs by navArgs()
    /**
     * Created on first use and throws if the fragment is not attached to a context at that moment.
     */
    private val preferences by lazy {
        SharedPrefsSettingsStore(context ?: throw IllegalStateException("unable to instantiate preferences"))
    }
    /**
     * No synchronization (NONE), so it is only meant to be touched from the main thread, where the
     * observers and click listeners run.
     */
    private val analytics by lazy(LazyThreadSafetyMode.NONE) {
        context?.let { AnalyticsTracker.getInstance(it) }
            ?: throw IllegalStateException("unable to instantiate analytics")
    }
    private val appComponent by lazy (LazyThreadSafetyMode.NONE) {
        App.get().session
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ManageDeviceBinding.inflate(inflater, container, false)
        // Scoped to the activity, so this instance and its device list are shared with other
        // fragments hosted by the same activity.
        val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)

        // A true value stored under this key by anything writing to the current back stack entry's
        // saved state makes showGpsUpsell try to show the dialog.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>(KEY_GPS_UPSELL)
            ?.observe(viewLifecycleOwner) { showGpsUpsell(it) }

        vm.knownDevices
            .toLiveData()
            .observe(viewLifecycleOwner) { bindDevices(it) }

        // Keeps only emissions that contain this serial and stops after the first, so the screen
        // analytics event is sent once per view creation.
        val knownDevice = vm.knownDevices
            .map { list -> list.filter { it.deviceSerialNumber == navArgs.deviceSerialNumber } }
            .filter { it.isNotEmpty() }
            .take(1)
        knownDevice
            .toLiveData()
            .observe(viewLifecycleOwner) {
                it.firstOrNull()?.let { device ->
                    analytics.onEventReceived(AnalyticEvent.Factory.Screen.ManageDevice(device.model))
                }
            }

        // ViewModelProvider(this) returns the same fragment-scoped instance on each call.
        // LookupDevice is submitted again every time the view is recreated.
        ViewModelProvider(this).get(FindMyPaxGpsVM::class.java).apply {
            submitAction(FindMyPaxGpsViewModel.Action.LookupDevice(navArgs.deviceSerialNumber))
        }.fmpGpsEnabled
            .toLiveData()
            .observe(viewLifecycleOwner) { showGpsPrompt(it) }

        // Same instance as above; the device was already looked up, so this only observes its
        // state.
        ViewModelProvider(this).get(FindMyPaxGpsVM::class.java)
            .fmpGpsState
            .toLiveData()
            .observe(viewLifecycleOwner) { bindFmpGps(it) }

        // Looks up the device for the signal feature before subscribing, so the first state refers
        // to this serial.
        ViewModelProvider(this).get(FindMyPaxSignalVM::class.java)
            .apply { dispatch(FindMyPaxSignalVM.Action.LookUpDevice(navArgs.deviceSerialNumber)) }
            .getFeatureFlowable()
            .toLiveData()
            .observe(viewLifecycleOwner) { bindFmpSignal(it) }
        // The root is returned from the binding that was just inflated, not from the layout passed
        // to the Fragment constructor.
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not keep the destroyed view
        // hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the header and forget button unwired if the fragment is already detached.
        val context = context ?: return
        val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)
        requireBinding().header.setIcon(PaxHeader2.Icon.NONE) { Navigation.findNavController(view).navigateUp() }
        // Needed for links inside this text to react to taps.
        requireBinding().manageDeviceDataPolicyTv.movementMethod = LinkMovementMethod.getInstance()

        // ForgetDevice is posted only after the dialog is confirmed. Any later list emission
        // without this serial sends bindDevices to the device-missing destination.
        requireBinding().forgetBtn.setOnClickListener {
            // Confirm before forget
            AlertDialog.Builder(context)
                .setPositiveButton(R.string.forget) { _, _ ->
                    vm.postAction(DeviceConnectionViewModel.Action.ForgetDevice(navArgs.deviceSerialNumber))
                }
                .setNegativeButton(R.string.nevermind) { _, _ -> }
                .apply { setMessage(R.string.forget_device_alert_message) }
                .create()
                .show()
        }
    }

    private fun showGpsUpsell(show: Boolean) {
        val context = context ?: return

        // Shown only when the flag is true and the GPS upsell was not seen yet; it is marked seen
        // before the dialog appears.
        if (show && !preferences.isFmpGpsUpsellSeen()) {
            // Recorded before the dialog is shown, so the upsell appears at most once per stored
            // settings, even if the user dismisses it.
            preferences.setFmpGpsUpsellSeen(true)

            // Enabling from the dialog goes through the same fragment-scoped GPS view model as the
            // switch, and it also logs a prompt event.
            FmpSignalToGpsUpsellDialog(context, enableGps = {
                ViewModelProvider(this).get(FindMyPaxGpsVM::class.java)
                    .submitAction(FindMyPaxGpsViewModel.Action.EnableFmp)
                analytics.onEventReceived(AnalyticsEvent.FindMyPaxGpsPromptEvent("post FMPSignal prompt"))
            }).show()

            findNavController().apply {
                // Resetting the flag keeps the observer from showing the dialog again when the
                // live data replays its value, for example after a view recreation.
                currentBackStackEntry?.savedStateHandle?.set(KEY_GPS_UPSELL, false)
            }
        }
    }

    /**
     * Throws a NullPointerException when called outside the view lifecycle.
     */
    private fun requireBinding() = binding!!

    private fun bindDevices(list: List<DeviceConnectionViewModel.DeviceInformation>) {
        val context = context ?: return
        val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)

        val deviceSerialNumber = navArgs.deviceSerialNumber
        // A list without this serial means the device is gone, so the screen navigates away
        // instead of binding stale data.
        val device = list.firstOrNull { it.deviceSerialNumber == navArgs.deviceSerialNumber }
        if (device == null) {
            safeNav(this, ManageDeviceFragmentDirections.actionDeviceMissing())
            return
        }

        // Listeners below capture the device from this emission, and each new emission replaces
        // them.
        requireBinding().manageDeviceDataPrefCb.isChecked = device.optInDataPrivacy
        requireBinding().manageDeviceDataPolicyTv.setOnClickListener {
            // Tapping the policy text toggles the checkbox, which fires the change listener and
            // posts the new opt-in value.
            requireBinding().manageDeviceDataPrefCb.toggle()
        }
        requireBinding().manageDeviceDataPrefCb.setOnCheckedChangeListener { _, isChecked ->
            vm.postAction(DeviceConnectionViewModel.Action.UpdateOptInPolicy(device.deviceSerialNumber, isChecked))
        }

        // Offered only for a device that is not already the selected one; choosing it posts the
        // selection and then leaves the screen.
        requireBinding().manageDeviceConnectionTv.isVisible = !device.isSelectedDevice
        requireBinding().manageDeviceConnectionTv.setOnClickListener {
            vm.postAction(DeviceConnectionViewModel.Action.UpdateSelectDevice(deviceSerialNumber, device.model))
            safeNav(this, ManageDeviceFragmentDirections.actionDeviceSelected())
        }

        // Renaming is available only while the device is connected.
        requireBinding().manageDeviceEditNameIv.isVisible = device.isConnected
        requireBinding().manageDeviceEditNameIv.setOnClickListener {
            safeNav(this, ManageDeviceFragmentDirections.actionEditDeviceName(device.deviceSerialNumber))
        }

        requireBinding().statusTv.also {
            it.text = context.getString(
                if (device.isConnected) R.string.device_connected else R.string.dashboard_disconnected
            )
            it.setTextColor(
                ContextCompat.getColor(context, if (device.isConnected) R.color.pine else R.color.alt_text))
            it.isVisible = true
        }
        requireBinding().manageDeviceIv.isVisible = true
        requireBinding().manageDeviceNameTv.isVisible = true
        requireBinding().manageDeviceNameTv.text = device.deviceName

        val color = ContextCompat.getColor(context, R.color.gray_4)
        // One density-independent pixel as a float pixel border width; on a 3.0 density screen
        // this is 3f.
        val boundary = context.dip(1).toFloat()
        // Loads the drawable for the device colour as a bitmap, applies framing and then a circle
        // crop, and draws it with a gray border. The placeholder image is used both while loading
        // and on failure.
        Glide.with(context)
            .asBitmap()
            .load(device.color.drawableResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(DeviceFramingTransformation(), CircleCrop())
            .placeholder(R.drawable.brand_logo_placeholder)
            .error(R.drawable.brand_logo_placeholder)
            .into(CircleBitmapTransformation(requireBinding().manageDeviceIv, boundary, color))

        // Re-registered on every list emission with the device from that emission, in place of
        // the previous observer.
        findNavController().apply {
            // removeObservers drops the observer from the previous list emission, so only one
            // lock-suggestion observer stays active and it holds the latest device colour.
            currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Boolean>(KEY_LOCK_SUGGESTION)
                ?.apply { removeObservers(viewLifecycleOwner) }
                ?.observe(viewLifecycleOwner) {
                    showLockSuggestion(device.color.drawableResId, it)
                }
        }
    }

    private fun showGpsPrompt(it: Boolean) {
        val vm = ViewModelProvider(this).get(FindMyPaxGpsVM::class.java)
        // Sets the switch state from the flag, with callbacks that submit enable or disable to the
        // fragment-scoped GPS view model.
        requireBinding().manageDeviceFmpGps.setupSwitch(
            it,
            { vm.submitAction(FindMyPaxGpsViewModel.Action.EnableFmp) },
            { vm.submitAction(FindMyPaxGpsViewModel.Action.DisableFmp) })
    }

    private fun showLockSuggestion(@DrawableRes pax: Int, show: Boolean) {
        val context = context ?: return

        // Shown only when the flag is true and the lock prompt was not seen yet; it is marked seen
        // before the dialog appears.
        if (show && !preferences.isFmpLockUnfoundSeen()) {
            preferences.setFmpLockUnfoundSeen(true)
            FmpLockAfterFailedDialog(context, pax) { locked ->
                if (locked) {
                    // A successful lock refreshes the activity-scoped device view model and logs
                    // the locked event; declining does nothing.
                    val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceVM::class.java)
                    vm.sendAction(DeviceViewModel.Action.Refresh)
                    analytics.onEventReceived(AnalyticsEvent.FindMyPaxSignalLockedEvent)
                }
            }.show()

            findNavController().apply {
                // Cleared so the prompt does not reappear when the live data replays.
                currentBackStackEntry?.savedStateHandle?.set(KEY_LOCK_SUGGESTION, false)
            }
        }
    }

    /**
     * The toast is created but not shown here; it is handed to OpenMaps, which triggers the lint
     * warning suppressed above.
     */
    @SuppressLint("ShowToast")
    private fun bindFmpGps(state: FindMyPaxGpsViewModel.FindMyPaxGpsState) {
        val context = context ?: return
        // Made visible on the first GPS state, so the section stays hidden until the view model
        // emits.
        requireBinding().manageDeviceFmpGps.isVisible = true
        val vm = ViewModelProvider(this).get(FindMyPaxGpsVM::class.java)
        val toast = Toast.makeText(context, context.getString(R.string.fmp_no_maps_app), Toast.LENGTH_LONG)

        // Opening the maps is only offered when a location is known
        val onClick = if (state.lastKnownLocation == null) null else {
            {
                // Captures the state from this emission, so the maps action opens the location
                // known when the state was bound.
                vm.submitAction(FindMyPaxGpsViewModel.Action.OpenMaps(
                    context,
                    state.lastKnownLocation,
                    toast
                ))
            }
        }
        requireBinding().manageDeviceFmpGps.bindState(state = state, onMapClick = onClick, serial = navArgs.deviceSerialNumber)
    }

    private fun bindFmpSignal(state: FindMyPaxSignalVM.FindMyPaxFeatureState) {
        val context = context ?: return

        // The signal entry is visible only when the state reports that the feature can be used.
        requireBinding().manageDeviceFmpSignalStrength.isVisible = state.canFindMyPax
        requireBinding().manageDeviceFmpSignalStrength.setOnClickListener {
            val vm = ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionVM::class.java)
            // Selects the device with Model.INTERNAL before navigating, and records a success for
            // the resolved upsell A/B variation.
            vm.postAction(DeviceConnectionViewModel.Action.UpdateSelectDevice(
                state.deviceSerialNumber,
                Model.INTERNAL))

            val variation = appComponent.resolveVariation(ABTestManager.Variation.FMPUpsellVariation::class)
            appComponent.recordSuccess(context, variation)

            safeNav(this, ManageDeviceFragmentDirections.actionFindMyPaxSignal(
                state.deviceSerialNumber,
                state.gpsEnabled,
                state.shellColor.drawableResId))
        }

        findNavController().apply {
            // Re-registered on every state emission, replacing the previous observer, so the
            // dialog uses the latest gpsEnabled value.
            currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Boolean>(KEY_FIND_MY_PAX)
                ?.apply { removeObservers(viewLifecycleOwner) }
                ?.observe(viewLifecycleOwner) {
                    val fragment = parentFragmentManager.findFragmentById(R.id.fragNavHost)
                    // The follow-up appears only while this fragment is the one in the nav host.
                    // Otherwise the flag stays true and is handled later.
                    if (it && fragment is ManageDeviceFragment) {
                        val ctx = this@ManageDeviceFragment.context ?: return@observe
                        // DeviceFound is dispatched only on a positive answer; the follow-up
                        // analytics event is sent whenever the dialog is shown.
                        FmpDidItWorkDialog(ctx, { didFind ->
                            if (didFind) ViewModelProvider(this@ManageDeviceFragment)
                                .get(FindMyPaxSignalVM::class.java)
                                .dispatch(FindMyPaxSignalVM.Action.DeviceFound(state.gpsEnabled))
                        }).show()
                        analytics.onEventReceived(AnalyticsEvent.FindMyPaxSignalFollowUpEvent)
                        findNavController().apply {
                            // Reset to false so the "did it work" dialog is shown once for each
                            // true value stored under this key.
                            currentBackStackEntry?.savedStateHandle?.set(KEY_FIND_MY_PAX, false)
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * Private keys into the back stack entry's saved state handle; each one selects which
         * dialog handler reacts to a flag.
         */
        private const val KEY_GPS_UPSELL = "key GPS UPSELL"
        private const val KEY_LOCK_SUGGESTION = "key LockSuggestion"
        private const val KEY_FIND_MY_PAX = "key findMyPax"
    }
}
