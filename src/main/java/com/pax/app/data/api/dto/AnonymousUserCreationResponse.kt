/*
 * Gson-mapped reply to anonymous user creation, holding the user, credentials and a token string;
 * every field defaults to null, so missing keys stay null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class AnonymousUserCreationResponse(
    @SerializedName("user")
    var user: BasicUser? = null,
    @SerializedName("credentials")
    var credentials: AuthToken? = null,
    @SerializedName("token")
    var token: String? = null
)
