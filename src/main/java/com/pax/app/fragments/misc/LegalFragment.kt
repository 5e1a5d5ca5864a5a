/*
 * Shows the static legal screen, whose only behavior is the header icon that navigates up one
 * destination.
 */
package com.pax.app.fragments.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.pax.app.R
import com.pax.app.binding.LegalBinding
import com.pax.app.widgets.PaxHeader2

class LegalFragment : Fragment(R.layout.fragment_legal) {

    /**
     * Lives from onCreateView to onDestroyView; requireBinding throws if it is read outside that
     * window.
     */
    private var binding: LegalBinding? = null
    private val requireBinding: LegalBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = LegalBinding.inflate(inflater, container, false)
        // The binding's rootView becomes the fragment's view, so onViewCreated receives this same
        // view.
        return requireBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.header.setIcon(PaxHeader2.Icon.LEGAL) {
            // Uses the NavController attached to the view passed in.
            Navigation.findNavController(view).navigateUp()
        }
    }
}
