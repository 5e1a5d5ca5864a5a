/*
 * Shows a password-reset redirect screen with two exits. A button opens the forgot-password
 * screen, passing the RESET_PASSWORD source and null as its second argument. A back arrow pops the
 * navigation stack. The binding exists only between onCreateView and onDestroyView.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.pax.app.R
import com.pax.app.binding.ResetPasswordRedirectBinding
import com.pax.app.extensions.safeNav

class ResetPasswordRedirectFragment : Fragment(R.layout.fragment_reset_password_redirect) {
    private var binding: ResetPasswordRedirectBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding: ResetPasswordRedirectBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ResetPasswordRedirectBinding.inflate(inflater, container, false)

        return requireBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this movement method, links in the subtitle text would not respond to taps.
        requireBinding.redirectSubtitleTv.movementMethod = LinkMovementMethod.getInstance()

        requireBinding.redirectResetPasswordBtnTv.setOnClickListener {
            safeNav(
                ResetPasswordRedirectFragmentDirections.actionResetPasswordRedirectFragmentToForgotPasswordFragment(
                    ForgotPasswordFragment.Source.RESET_PASSWORD,
                    null
                )
            )
        }

        requireBinding.redirectBackArrowIv.setOnClickListener {
            view.findNavController().popBackStack()
        }
    }
}
