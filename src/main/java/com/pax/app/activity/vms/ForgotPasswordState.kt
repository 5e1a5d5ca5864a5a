/*
 * Immutable forgot-password state whose defaults mean connected to the internet, idle, with no
 * error and nothing sent yet.
 */
package com.pax.app.activity.vms

data class ForgotPasswordState(
    val hasInternetConnectivity: Boolean = true,
    val isTalkingToServer: Boolean = false,
    val errorMsg: String? = null,
    val hasSuccessfullySentToServer: Boolean = false
)
