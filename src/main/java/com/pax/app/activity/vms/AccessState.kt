/*
 * Holds the login and signup screens' state as immutable data classes that change only by copying.
 * Both subtypes implement the same two transitions: reset copies with isTalkingToServer set to
 * true, and withErrors copies with it set back to false along with new error flags and message.
 * Between those two calls the flag marks a server request in flight.
 */
package com.pax.app.activity.vms

import com.pax.app.fragments.account.SignUpFragment

/**
 * Define objects representing the state for the two access cases (login/signup)
 */
sealed class AccessState {

    /**
     * Both overrides inherit these defaults, so an omitted argument clears its field;
     * withErrors(passwordHasErrors = true) gives passwordHasErrors true, the other two flags false
     * and errorMsg null.
     */
    abstract fun withErrors(
            usernameHasErrors: Boolean = false,
            passwordHasErrors: Boolean = false,
            passwordResetRequired: Boolean = false,
            errorMsg: String? = null
    ): AccessState

    /**
     * Returns a copy of the state marked as talking to the server
     */
    abstract fun reset(): AccessState

    /**
     * Implements the login access state
     */
    data class LoginAccessState(
            val usernameHasErrors: Boolean = false,
            val passwordHasErrors: Boolean = false,
            val passwordResetRequired: Boolean = false,
            val isTalkingToServer: Boolean = false,
            val errorMsg: String? = null,
            val hasInternetConnectivity: Boolean = true,
            val anonymousUuid: String? = null,
            val isLoggedIn: Boolean = false
    ) : AccessState() {
        /**
         * anonymousUuid, isLoggedIn and hasInternetConnectivity carry over unchanged from the
         * current state.
         */
        override fun withErrors(usernameHasErrors: Boolean, passwordHasErrors: Boolean, passwordResetRequired: Boolean, errorMsg: String?): AccessState = copy(
                usernameHasErrors = usernameHasErrors,
                passwordHasErrors = passwordHasErrors,
                passwordResetRequired = passwordResetRequired,
                isTalkingToServer = false,
                errorMsg = errorMsg
        )

        /**
         * Error flags and errorMsg keep their values; only the server flag changes.
         */
        override fun reset(): AccessState = copy(isTalkingToServer = true)
    }

    /**
     * Implements the signup access state
     */
    data class SignupAccessState(
            val usernameHasErrors: Boolean = false,
            val passwordHasErrors: Boolean = false,
            val passwordResetRequired: Boolean = false,
            val flagErrors: Boolean = false,
            val isTalkingToServer: Boolean = false,
            val errorMsg: String? = null,
            val hasInternetConnectivity: Boolean = true,
            val anonymousUuid: String? = null,
            val isLoggedIn: Boolean = false,
            val emailIsVerified: Boolean = false,
            val selectedRegion: SignUpFragment.Country? = null
    ) : AccessState() {
        /**
         * flagErrors is not a parameter, so it keeps its prior value, as do emailIsVerified and
         * selectedRegion.
         */
        override fun withErrors(usernameHasErrors: Boolean, passwordHasErrors: Boolean, passwordResetRequired: Boolean, errorMsg: String?): AccessState = copy(
                usernameHasErrors = usernameHasErrors,
                passwordHasErrors = passwordHasErrors,
                passwordResetRequired = passwordResetRequired,
                isTalkingToServer = false,
                errorMsg = errorMsg
        )

        override fun reset(): AccessState = copy(isTalkingToServer = true)
    }
}
