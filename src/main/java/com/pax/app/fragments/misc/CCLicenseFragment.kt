/*
 * Shows the Creative Commons license text with tappable links, and its header icon navigates up;
 * the binding is held only while the view exists.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.binding.CcLicensesBinding
import com.pax.app.widgets.PaxHeader2

class CCLicenseFragment : Fragment(R.layout.fragment_cc_licenses) {

    private var binding: CcLicensesBinding? = null
    private val requireBinding: CcLicensesBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = CcLicensesBinding.inflate(inflater, container, false)

        // The binding was assigned on the line above, so this non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Navigates up through the NavController found from the view, not from the fragment.
        requireBinding.header.setIcon(PaxHeader2.Icon.CODE) {
            Navigation.findNavController(view).navigateUp()
        }

        // LinkMovementMethod makes the link spans in this text respond to taps; without it they
        // display but do nothing when touched.
        requireBinding.listText.movementMethod = LinkMovementMethod.getInstance()
        super.onViewCreated(view, savedInstanceState)
    }
}
