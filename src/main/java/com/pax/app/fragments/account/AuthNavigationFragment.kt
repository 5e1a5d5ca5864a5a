package com.pax.app.fragments.account

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.pax.app.extensions.safeNav
import com.pax.app.fragments.pods.ProductNavigationFragment
import com.pax.peace.util.exhaustive
import kotlinx.parcelize.Parcelize

/**
 * Authentication navigator
 *
 * Forwards to the screen matching the [Authentication] passed in the fragment arguments
 */
class AuthNavigationFragment : Fragment() {

    /**
     * Fragment navigation args
     */
    private val args by navArgs<AuthFragmentArgs>()

    /**
     * Navigate to authentication process
     */
    private fun navigateToAuthentication() {
        // The cast throws if the argument holds anything other than an Authentication. Using the
        // when as an expression with exhaustive makes a new Authentication subclass fail to
        // compile until it gets a branch here.
        when (val authentication = authArgs.authentication as Authentication) {
            // Log in
            is Authentication.LogIn -> {
                safeNav(AuthDirections.logIn(
                        authentication.anonymousUuid,
                        authentication.source,
                        authentication.productRedirect)
                )
            }
            // Sign up
            is Authentication.SignUp -> {
                safeNav(AuthDirections.signUp(
                    authentication.anonymousUuid,
                    authentication.source,
                    authentication.productRedirect)
                )
            }
            // Email Verification
            is Authentication.EmailVerification -> {
                safeNav(AuthDirections.emailVerification(
                    authentication.email,
                    authentication.sendVerificationEmail
                ))
            }
        }.exhaustive
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateToAuthentication()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on creation, so coming back to this fragment
        // forwards to the matching screen again.
        navigateToAuthentication()
    }

    /**
     * Auth args assignation
     */
    private val authArgs: AuthFragmentArgs get() = args

    /**
     * Authentication
     *
     * [LogIn] and [SignUp] carry the anonymous uuid, the source and an optional product to redirect to
     *
     * [EmailVerification] carries the email and whether a verification email has to be sent
     */
    sealed class Authentication : Parcelable {

        /**
         * Keep stops shrinking from removing or renaming this class, which is written into parcels
         * by the generated Parcelize code. A null productRedirect means there is no product to
         * redirect to.
         */
        @Keep
        @Parcelize
        data class LogIn(
            val anonymousUuid: String,
            val source: String,
            val productRedirect: ProductNavigationFragment.Product? = null
        ) : Authentication()

        @Keep
        @Parcelize
        data class SignUp(
            val anonymousUuid: String,
            val source: String,
            val productRedirect: ProductNavigationFragment.Product? = null
        ) : Authentication()

        @Keep
        @Parcelize
        data class EmailVerification(
            val email: String,
            val sendVerificationEmail: Boolean
        ) : Authentication()

    }
}
