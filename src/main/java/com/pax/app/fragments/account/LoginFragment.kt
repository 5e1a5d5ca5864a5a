/*
 * Shows the login form and drives it entirely from the state stream of a fragment-scoped AuthVM.
 * Each emitted state recolors the field underlines, shows or hides the error, offline and spinner
 * views, rebinds the login button and may navigate away. The button sends the typed credentials
 * back to the same view model as an AccessEvent.Login, so input goes out as actions and comes back
 * as state. The back, forgot-password and sign-up links are wired in onViewCreated, and the
 * navigation arguments carry the anonymous id, source screen and optional product redirect through
 * to sign-up and post-login navigation.
 */
package com.pax.app.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.pax.app.MainNavDirections
import com.pax.app.R
import com.pax.app.activity.vms.AccessEvent
import com.pax.app.activity.vms.AuthVM
import com.pax.app.analytics.AnalyticEvent
import com.pax.app.analytics.AnalyticsTracker
import com.pax.app.binding.LoginBinding
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.lazyNone
import com.pax.app.extensions.safeNav
import java.util.Date

class LoginFragment : Fragment(R.layout.fragment_login) {

    private var binding: LoginBinding? = null

    /**
     * Null when the fragment has no context, which is why every tracking call here goes through ?.
     */
    private val tracker by lazyNone { context?.let { AnalyticsTracker.getInstance(it) } }

    /**
     * Throws if read outside the window between onCreateView and onDestroyView, because
     * onDestroyView sets binding back to null.
     */
    private val requireBinding: LoginBinding
        get() = binding!!

    private val args by navArgs<LoginFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, so coming back to this fragment from the back stack logs
        // the screen again.
        tracker?.onEventReceived(AnalyticEvent.Factory.Screen.LogIn)
        binding = LoginBinding.inflate(inflater, container, false)
        val authViewModel = ViewModelProvider(this).get(AuthVM::class.java)
        val unwrappedState =
            authViewModel.loginFlowable.toLiveData()
        // Observing with viewLifecycleOwner stops delivery once the view lifecycle is destroyed,
        // so state updates do not reach requireBinding after the view is torn down.
        unwrappedState.observe(viewLifecycleOwner) { state ->
            context?.let {
                // Username
                val usernameHighlight =
                    AppCompatResources.getColorStateList(
                        it,
                        if (state.usernameHasErrors) R.color.ember
                        else R.color.black
                    )
                requireBinding.loginEmailEt.backgroundTintList = usernameHighlight

                // Password
                val passwordHighlight =
                    AppCompatResources.getColorStateList(
                        it,
                        if (!state.passwordHasErrors) R.color.black
                        else R.color.ember
                    )
                requireBinding.loginPasswordEt.backgroundTintList = passwordHighlight

                // This branch does not return, so the rest of the state is still applied to the
                // views even while navigating to the reset-password redirect.
                if (state.passwordResetRequired) {
                    safeNav(LoginFragmentDirections.actionToResetPasswordRedirectFragment())
                }

                // Banner
                requireBinding.loginPasswordErrorsTv.text = state.errorMsg
                // INVISIBLE rather than GONE keeps the error banner's space reserved, so the
                // layout does not shift when an error appears; the offline banner below uses GONE
                // instead.
                requireBinding.loginPasswordErrorsTv.visibility = if (state.errorMsg == null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // Going offline disables the button, which also blocks the keyboard Done shortcut
                // in onViewCreated, since that shortcut checks isEnabled.
                requireBinding.loginLogInBtnTv.isEnabled = state.hasInternetConnectivity
                requireBinding.loginOfflineBannerTv.visibility =
                    if (state.hasInternetConnectivity) View.GONE else View.VISIBLE
                // The listener is replaced on every emission so it captures the latest state's
                // anonymousUuid; a click while that value is null throws IllegalStateException
                // instead of sending a login.
                requireBinding.loginLogInBtnTv.setOnClickListener {
                    val username = requireBinding.loginEmailEt.text.toString()
                    val password = requireBinding.loginPasswordEt.text.toString()

                    val anonymousUuid = state.anonymousUuid
                        ?: throw IllegalStateException("anonymous uuid expected")

                    val loginEvent = AccessEvent.Login(
                        username = username,
                        password = password,
                        anonymousId = anonymousUuid,
                    )

                    // Inside this lambda this is still the fragment, so the provider returns the
                    // same AuthVM instance whose state is being observed.
                    ViewModelProvider(this).get(AuthVM::class.java)
                        .submitAction(loginEvent)
                }

                // Confirmation toast
                if (state.isLoggedIn) {
                    // Any emission with isLoggedIn set shows the toast and then navigates away.
                    Toast.makeText(
                        it,
                        R.string.user_accounts_log_in_confirmation,
                        Toast.LENGTH_LONG
                    ).show()

                    // With a productRedirect argument the user goes to that product through the
                    // global action; without one, to the user screen.
                    val product = args.productRedirect
                    if (product == null) {
                        safeNav(LoginFragmentDirections.actionToUserFragment())
                    } else {
                        safeNav(MainNavDirections.actionGlobalToProduct(product))
                    }
                }

                // Spinner
                requireBinding.loginNetworkSpinner.visibility = if (state.isTalkingToServer) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.backArrowIv.setOnClickListener {
            Navigation.findNavController(view).navigateUp()
        }

        requireBinding.forgotPasswordTv.setOnClickListener {
            safeNav(
                LoginFragmentDirections
                    .actionToForgotPasswordFragment(
                        ForgotPasswordFragment.Source.FORGOT_PASSWORD,
                        requireBinding.loginEmailEt.text.toString()
                    )
            )
        }

        requireBinding.signUpTv.setOnClickListener {
            // Forwards this screen's arguments unchanged, so sign-up keeps the same anonymous id,
            // source and product redirect.
            safeNav(
                LoginFragmentDirections.actionToSignUpFragment(
                    anonymousUuid = args.anonymousUuid,
                    source = args.source,
                    productRedirect = args.productRedirect,
                )
            )
        }

        // Reports the start of a login with the source screen and anonymous id from the arguments,
        // once per view creation.
        tracker?.onEventReceived(
            AnalyticEvent.Factory.login(
                AnalyticEvent.Factory.LoginEvent.LoginStarted(
                    screen = args.source,
                    anonymousId = args.anonymousUuid,
                    timestamp = Date(),
                )
            )
        )
        // Done on the password field counts as a button press only when the button is enabled;
        // returning false otherwise leaves the keyboard's default handling in place.
        requireBinding.loginPasswordEt.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (requireBinding.loginLogInBtnTv.isEnabled) {
                    requireBinding.loginLogInBtnTv.performClick()
                    activity?.let { ActivityUtils.hideKeyboard(it) }
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }
}
