/*
 * Lists the help topics, and each of the five rows opens the shared web destination with its own
 * URL from string resources, while the header icon navigates up. The binding has the same
 * create-view to destroy-view lifetime as the other screens in this package.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.pax.app.R
import com.pax.app.binding.HelpBinding
import com.pax.app.widgets.PaxHeader2

class HelpFragment : Fragment(R.layout.fragment_help) {
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window.
     */
    private var binding: HelpBinding? = null
    private val requireBinding: HelpBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = HelpBinding.inflate(inflater, container, false)

        // Reading through requireBinding cannot fail here because the binding was just assigned.
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.header.setIcon(PaxHeader2.Icon.HELP) {
            findNavController().navigateUp()
        }

        requireBinding.supportOrders.setOnClickListener {
            // Each row resolves its string resource when tapped and passes it as the "url"
            // argument of the help-to-web action.
            Navigation.findNavController(view).navigate(HelpNavDirections.toWebFragment(getString(R.string.url_help_support_orders)))
        }
        requireBinding.supportShipping.setOnClickListener {
            Navigation.findNavController(view).navigate(HelpNavDirections.toWebFragment(getString(R.string.help_support_shipping_url)))
        }
        requireBinding.supportProductRegistration.setOnClickListener {
            Navigation.findNavController(view).navigate(HelpNavDirections.toWebFragment(getString(R.string.help_support_registration_url)))
        }
        requireBinding.supportWarranty.setOnClickListener {
            Navigation.findNavController(view).navigate(HelpNavDirections.toWebFragment(getString(R.string.help_support_warranty_url)))
        }
        requireBinding.supportContact.setOnClickListener {
            Navigation.findNavController(view).navigate(HelpNavDirections.toWebFragment(getString(R.string.help_support_contact_url)))
        }
    }
}
