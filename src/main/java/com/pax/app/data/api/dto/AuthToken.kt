/*
 * Holds a single token string read from the JSON key token.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class AuthToken(
    @SerializedName("token")
    val token: String,
)
