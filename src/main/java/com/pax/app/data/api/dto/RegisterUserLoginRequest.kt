/*
 * Request body for registering an email and password login, carrying the anonymous UUID; all three
 * fields are required non-null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class RegisterUserLoginRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("anonymousUuid")
    val anonymousUuid: String,
)
