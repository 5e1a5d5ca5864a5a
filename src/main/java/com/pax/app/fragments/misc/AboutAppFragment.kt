/*
 * Shows the about screen, where each row goes to a web page, the legal screen, the Creative
 * Commons license screen or the open-source license list, and the version line gets its text. The
 * view binding exists only from onCreateView to onDestroyView, and onViewCreated attaches every
 * listener after the binding is set.
 */
package com.pax.app.fragments.misc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.pax.app.R
import com.pax.app.binding.AboutAppBinding
import com.pax.app.extensions.safeNav
import com.pax.app.widgets.PaxHeader2

class AboutAppFragment : Fragment(R.layout.fragment_about_app) {

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not hold
     * the destroyed view tree.
     */
    private var binding: AboutAppBinding? = null
    /**
     * Throws IllegalStateException if read outside the view's lifetime, for example from a
     * callback that arrives after onDestroyView.
     */
    private val requireBinding: AboutAppBinding
        get() = checkNotNull(binding)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = AboutAppBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.header.setIcon(PaxHeader2.Icon.ABOUT) {
            findNavController().navigateUp()
        }
        requireBinding.termsOfServiceTv.setOnClickListener {
            // Both web rows send a string-resource URL to the same web destination as its "url"
            // argument, and the resource is resolved at click time.
            Navigation.findNavController(view).navigate(
                AboutAppNavDirections.toWebFragment(
                    getString(
                        R.string.url_about_terms_of_service
                    )
                )
            )
        }

        requireBinding.privacyPolicyTv.setOnClickListener {
            Navigation.findNavController(view).navigate(
                AboutAppNavDirections.toWebFragment(
                    getString(
                        R.string.url_about_privacy_policy
                    )
                )
            )
        }

        requireBinding.legalTv.setOnClickListener {
            Navigation.findNavController(view)
                .navigate(AboutAppNavDirections.toLegalFragment())
        }

        requireBinding.supportLicensesTv.setOnClickListener {
            // Nothing happens when the fragment is detached and has no context.
            context?.let { startActivity(Intent(it, OssLicensesMenuActivity::class.java)) }
        }

        requireBinding.supportCcLicensesTv.setOnClickListener {
            // Goes through safeNav instead of calling navigate on the controller, unlike the other
            // rows.
            safeNav(AboutAppNavDirections.toCCLicenseFragment())
        }

        // A fixed literal; the version is not read from the package at runtime.
        requireBinding.versionTv.text = "App Version 4.7.4 (633)"
    }
}
