package com.pax.app.fragments.device.pairing

import com.pax.app.activity.vms.DeviceViewModel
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
import com.pax.app.R
import com.pax.app.activity.vms.DeviceVM
import com.pax.app.binding.NameDeviceBinding
import com.pax.app.extensions.safeNav
import com.pax.app.util.EmojiInputFilter
import com.pax.peace.devices.model

/**
 * Pairing step after shake to pair: names the newly connected device, then asks about product
 * usage. Without a connected device the pairing starts again at device selection.
 */
class NameDeviceFragment : Fragment(R.layout.fragment_name_device) {

    private var binding: NameDeviceBinding? = null
    private val requireBinding: NameDeviceBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NameDeviceBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deviceViewModel = ViewModelProvider(activity as AppCompatActivity).get(DeviceVM::class.java)

        requireBinding.nameDeviceContinueBtn.isEnabled = false
        requireBinding.nameDeviceNameEt.filters = arrayOf(EmojiInputFilter())
        requireBinding.nameDeviceNameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                requireBinding.nameDeviceContinueBtn.isEnabled =
                    !requireBinding.nameDeviceNameEt.text.isNullOrBlank()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireBinding.nameDeviceNameEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && requireBinding.nameDeviceContinueBtn.isEnabled) {
                requireBinding.nameDeviceContinueBtn.performClick()
                true
            } else {
                false
            }
        }

        deviceViewModel.deviceStateFlow.toLiveData().observe(viewLifecycleOwner) {
            when (it) {
                DeviceViewModel.DeviceState.NoDevice,
                is DeviceViewModel.DeviceState.Disconnected ->
                    safeNav(NameDeviceFragmentDirections.selectDeviceAction(false))
                is DeviceViewModel.DeviceState.Connected -> {
                    val device = it.device
                    if (requireBinding.nameDeviceNameEt.text.isNullOrEmpty()) {
                        requireBinding.nameDeviceNameEt.setText(device.name)
                    }
                    requireBinding.nameDeviceContinueBtn.setOnClickListener {
                        deviceViewModel.sendAction(DeviceViewModel.Action.UpdateName(requireBinding.nameDeviceNameEt.text.toString()))
                        safeNav(NameDeviceFragmentDirections.productUsageAction(device.model, device.serialNumber))
                    }
                }
            }
        }
    }
}
