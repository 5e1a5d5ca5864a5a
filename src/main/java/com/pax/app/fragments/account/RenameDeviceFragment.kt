/*
 * Runs the screen for renaming the connected device. It watches the device state of the
 * activity-scoped DeviceVM and leaves the screen when there is no device, when the device is
 * disconnected, or when the connected serial number differs from the navigation argument.
 * Otherwise it fills the title, the subtitle and the text field from that device. The text field
 * strips emoji, and the continue button is enabled only while the text is not blank. Pressing Done
 * on the keyboard clicks that button, which sends an UpdateName action to the same view model and
 * pops back.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.toLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceVM
import com.pax.app.activity.vms.DeviceViewModel
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.binding.NameDeviceBinding
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.marketingNameResId
import com.pax.app.util.EmojiInputFilter
import com.pax.peace.devices.model
import com.pax.peace.util.exhaustive

class RenameDeviceFragment : Fragment(R.layout.fragment_name_device) {
    /**
     * Holds the serial number that each Connected state is checked against, so the screen only
     * edits the device it was opened for.
     */
    private val navArgsLazy by navArgs<RenameDeviceFragmentArgs>()

    /**
     * Resolved on first access, so if the fragment has no context at that moment it stays null and
     * the analytics calls are skipped.
     */
    private val deviceHelperLazy = lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }
    private val deviceHelper by deviceHelperLazy

    private var binding: NameDeviceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window.
     */
    private val requireBinding: NameDeviceBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged once per fragment instance, not again each time the view is recreated.
        deviceHelper?.onEventReceived(AnalyticEvent.Factory.Screen.RenameDevice)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NameDeviceBinding.inflate(inflater, container, false)

        // Scoped to the activity, so this is the same instance used in onViewCreated to send the
        // rename. The cast throws if the host is not an AppCompatActivity.
        val deviceViewModel = ViewModelProvider(activity as AppCompatActivity).get(DeviceVM::class.java)
        // Tied to the view lifecycle, so no updates arrive after onDestroyView has cleared the
        // binding.
        deviceViewModel.deviceStateFlow.toLiveData().observe(viewLifecycleOwner, {
            when (it) {
                DeviceViewModel.DeviceState.NoDevice,
                is DeviceViewModel.DeviceState.Disconnected -> {
                    // No usable device, leave the rename screen
                    view?.findNavController()?.popBackStack()
                }
                is DeviceViewModel.DeviceState.Connected -> {
                    // Ensure rename flow is for the connected device, otherwise leave the screen
                    if (it.device.serialNumber != navArgsLazy.deviceSerialNumber) {
                        view?.findNavController()?.popBackStack()
                        // Returns early so the fields of the closing screen are not filled with
                        // another device's data.
                        return@observe
                    }

                    val marketingName = getString(it.device.model.marketingNameResId)

                    requireBinding.nameDeviceTitleTv.text = getString(
                        R.string.rename_stand_alone_title,
                        marketingName
                    )

                    requireBinding.nameDeviceSubtitleTv.text = getString(
                        R.string.rename_stand_alone_subtitle,
                        marketingName
                    )

                    // Every Connected emission resets the field to the device's stored name,
                    // replacing anything typed. Because the watcher is already attached by the
                    // time updates are delivered, a non-blank name also enables continue here.
                    requireBinding.nameDeviceNameEt.setText(it.device.name)
                }
            }.exhaustive
        })

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as AppCompatActivity
        val deviceViewModel = ViewModelProvider(activity).get(DeviceVM::class.java)

        // Starts disabled until the watcher sees non-blank text.
        requireBinding.nameDeviceContinueBtn.isEnabled = false
        // Assigning the array replaces any filters set before, leaving only the emoji filter.
        requireBinding.nameDeviceNameEt.filters = arrayOf(EmojiInputFilter())

        // Don't enable continue button unless able to proceed
        requireBinding.nameDeviceNameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, "   " is blank and disables the button, while "Kitchen" enables it.
                requireBinding.nameDeviceContinueBtn.isEnabled =
                    !requireBinding.nameDeviceNameEt.text.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // If continue button is enabled submitting with keyboard will also perform a click event
        requireBinding.nameDeviceNameEt.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                // While the button is disabled this returns false, leaving Done to the default
                // keyboard handling.
                if (requireBinding.nameDeviceContinueBtn.isEnabled) {
                    requireBinding.nameDeviceContinueBtn.performClick()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        requireBinding.nameDeviceContinueBtn.setOnClickListener {
            // If the text is null no action is sent, but the screen still pops.
            requireBinding.nameDeviceNameEt.text?.toString()?.let { name ->
                deviceViewModel.sendAction(DeviceViewModel.Action.UpdateName(name))
            }

            view.findNavController().popBackStack()
        }
    }
}
