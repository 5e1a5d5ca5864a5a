/*
 * User update body in which email, password and profile may each be null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest(
    @SerializedName("email")
    val email: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("profile")
    val profile: UserProfileUpdate?,
)
