/*
 * Body that registers an account for the anonymous user named by anonymousUuid, using an email and
 * password. Profile and returnTo are nullable; under Gson's default settings a null one is left
 * out of the JSON.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class RegisterUserRequest(
    @SerializedName("anonymousUuid")
    val anonymousUuid: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("profile")
    val profile: UserProfile?,
    @SerializedName("returnTo")
    val returnTo: String?
)
