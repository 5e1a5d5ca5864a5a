/*
 * Registration reply carrying the registered user, credentials and a token string, all declared
 * non-null, unlike the anonymous reply.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class RegisterUserResponse(
    @SerializedName("user")
    val user: RegisteredUser,
    @SerializedName("credentials")
    val credentials: AuthToken,
    @SerializedName("token")
    val token: String
)
