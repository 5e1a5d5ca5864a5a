package com.pax.app.activity.vms

import com.pax.app.fragments.account.SignUpFragment

/**
 * Objects defining messages for the access cases
 */
sealed class AccessEvent {

    /**
     * anonymousId is non-null and must be supplied with every login.
     */
    data class Login(
            val username: String,
            val password: String,
            val anonymousId: String
    ) : AccessEvent()

    /**
     * region may be null here, unlike SelectRegion, which always carries one.
     */
    data class CreateAccount(
            val email: String,
            val password: String,
            val anonymousUuid: String,
            val region: SignUpFragment.Country?,
            val emailOptIn: Boolean
    ) : AccessEvent()

    data class ForgotPassword(
            val email: String
    ) : AccessEvent()

    data class SelectRegion(
            val region: SignUpFragment.Country
    ) : AccessEvent()
}
