/*
 * Gson-mapped API error holding a code and message, each null when absent.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class PAXAPIError(
    @SerializedName("errorCode") val errorCode: String? = null,
    @SerializedName("message") val message: String? = null,
)
