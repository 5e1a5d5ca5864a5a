/*
 * Lets the user request a password-reset email for an address that is either prefilled from
 * navigation arguments or typed in. A fragment-scoped AuthViewModel feeds two streams. The user
 * stream closes the screen once the emitted user is not anonymous and wires the sign-up link with
 * that user's uuid. The forgot-password stream drives the title, subtitle, button text, error tint
 * and the offline and progress views. A tap on the reset button, or Done on the keyboard while the
 * button is enabled, submits AccessEvent.ForgotPassword with the field's current text, and the
 * Source argument only selects the title shown before a successful send.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthViewModel
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.binding.ForgotPasswordBinding
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav

class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password) {

    private var binding: ForgotPasswordBinding? = null
    /**
     * Null when no context is available; each use goes through ?., so tracking is skipped in that
     * case.
     */
    private val service: AnalyticsTracker? by lazyNone {
        context?.let { AnalyticsTracker.getInstance(it) }
    }
    private val args: ForgotPasswordFragmentArgs by navArgs()

    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged each time the view is created, which includes returning to this screen from the
        // back stack.
        service?.onEventReceived(AnalyticEvent.Factory.Screen.ForgotPassword)
        binding = ForgotPasswordBinding.inflate(inflater, container, false)

        // Scoped to this fragment, so the ViewModelProvider(this) call in the click listener
        // returns this same instance.
        val viewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        viewModel.userFlowable.toLiveData()
            .observe(viewLifecycleOwner) { user ->
                if (!user.isAnonymous) view?.let { Navigation.findNavController(it).navigateUp() }
                // Re-set on each user emission, so sign-up navigation carries the latest uuid
                // together with a fixed source label.
                requireBinding().signUpTv.setOnClickListener {
                    safeNav(
                        this,
                        ForgotPasswordFragmentDirections.actionToSignUpFragment(user.uuid, "forgot password")
                    )
                }
            }
        // Exhaustive over both Source values, so a new value needs a branch here. The result is
        // shown only until the first successful send.
        val msg = when (args.source) {
            Source.FORGOT_PASSWORD -> getString(R.string.user_accounts_forgotten_password)
            Source.RESET_PASSWORD -> getString(R.string.user_accounts_reset_password)
        }

        viewModel.forgotPasswordFlowable.toLiveData()
            .observe(viewLifecycleOwner) { state ->
                val context = context ?: return@observe

                requireBinding().apply {
                    // After a successful send, the title, subtitle and button switch to the resend
                    // wording; before that, the title comes from msg.
                    titleTv.text = if (state.hasSuccessfullySentToServer)
                        getString(R.string.user_accounts_email_sent_msg)
                    else
                        msg
                    subtitleTv.text = getString(
                        if (state.hasSuccessfullySentToServer)
                            R.string.user_accounts_resend_msg
                        else R.string.user_accounts_enter_email_msg
                    )
                    resetPasswordBtnTv.text =
                        if (state.hasSuccessfullySentToServer) getString(R.string.user_accounts_send_again_title) else getString(
                            R.string.user_accounts_reset_password
                        )
                    // The underline tint is ember when errorMsg is set and black otherwise,
                    // matching the error text below.
                    emailEt.backgroundTintList =
                        AppCompatResources.getColorStateList(
                            context,
                            if (state.errorMsg == null) R.color.black else R.color.ember
                        )
                    passwordErrorsTv.text = state.errorMsg
                    // isInvisible keeps the error line's space reserved, so the layout does not
                    // shift when a message appears.
                    passwordErrorsTv.isInvisible = state.errorMsg == null
                    // Sending is disabled while offline, and the offline banner appears in its
                    // place.
                    resetPasswordBtnTv.isEnabled = state.hasInternetConnectivity
                    offlineBannerTv.isVisible = !state.hasInternetConnectivity
                    networkSpinner.isVisible = state.isTalkingToServer
                }

            }

        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills in args.email only when the field is blank and the argument is non-blank, so any
        // text already in the field is kept.
        if (requireBinding().emailEt.text.isNullOrBlank() &&
            !args.email.isNullOrBlank()
        )
            requireBinding().emailEt.setText(args.email)
        requireBinding().resetPasswordBtnTv.setOnClickListener {
            // Sends the raw field text; no trimming or validation happens here.
            val userEmail = requireBinding().emailEt.text.toString()
            val viewModel = ViewModelProvider(this)
                .get(AuthViewModel::class.java)
            viewModel.submitAction(
                AccessEvent.ForgotPassword(userEmail)
            )

        }

        requireBinding().backArrowIv.setOnClickListener {
            Navigation.findNavController(view).navigateUp()
        }
        // Done takes the same path as a button tap, but only while the button is enabled; it then
        // hides the keyboard and returns true to consume the action, otherwise false leaves
        // default handling.
        requireBinding().emailEt.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (requireBinding().resetPasswordBtnTv.isEnabled) {
                    requireBinding().resetPasswordBtnTv.performClick()
                    activity?.let { ActivityUtils.hideKeyboard(it) }
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    @Keep
    enum class Source {
        FORGOT_PASSWORD,
        RESET_PASSWORD
    }
}
