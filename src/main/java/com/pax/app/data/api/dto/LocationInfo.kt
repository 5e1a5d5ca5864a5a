/*
 * Gson-mapped location whose text and region fields are nullable, while isOverridden defaults to
 * false when the key is absent.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.Region

data class LocationInfo(
    @SerializedName("city") val city: String? = null,
    @SerializedName("region") val region: Region? = null,
    @SerializedName("isoCode") val isoCode: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("postalCode") val locationQuery: String? = null,
    @SerializedName("isOverridden") val isOverridden: Boolean = false,
)
