/*
 * Shows the screen that starts a firmware update. It inflates its view binding and shows a
 * peripheral image chosen by the shell colour argument. On continue, it starts DFUActivity with
 * the shell colour, the firmware details and an intent for BottomNavActivity that carries new-task
 * flags. The header icon navigates back up. The binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.pax.app.fragments.dfu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.BottomNavActivity
import com.pax.app.binding.FirmwareUpdateStartBinding
import com.pax.app.dfu.DFUActivity
import com.pax.app.extensions.drawableResId
import com.pax.app.util.IntentUtils
import com.pax.app.widgets.PaxHeader2

class FirmwareUpdateStartFragment : Fragment(R.layout.fragment_firmware_update_start) {

    private val args: FirmwareUpdateStartFragmentArgs by navArgs()
    private var _binding: FirmwareUpdateStartBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private val binding: FirmwareUpdateStartBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FirmwareUpdateStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed view hierarchy, since the
        // fragment instance can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All image, button and header setup is skipped when the fragment has no context.
        context?.let { ctx ->
            binding.peripheralImage.setImageResource(args.shellColor.drawableResId)
            binding.continueButton.setOnClickListener {
                // This intent is not started here. It is handed to DFUActivity.createIntent
                // together with the update arguments.
                val intent = Intent(ctx, BottomNavActivity::class.java)
                IntentUtils.applyNewTaskFlags(intent)
                startActivity(
                    DFUActivity.createIntent(
                        ctx,
                        args.shellColor,
                        args.firmwareDetails,
                        intent
                    )
                )
            }
            binding.header.setIcon(PaxHeader2.Icon.NONE) {
                view.findNavController().navigateUp()
            }
        }
    }
}
