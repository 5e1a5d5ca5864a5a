/*
 * Gson request body sending a nullable postal code and query for a location override.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class LocationOverrideUpdateRequest(
    @SerializedName("postalCode") val postalCode: String?,
    @SerializedName("query") val query: String?,
)
