/*
 * Gson request body with an email and an optional return target.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class EmailRequest(
    @SerializedName("email") val email: String,
    @SerializedName("returnTo") val returnTo: String?,
)
