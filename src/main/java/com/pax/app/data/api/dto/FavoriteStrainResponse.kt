/*
 * Gson-mapped favorite-strain reply pairing a strain id with its PodResponse and a client
 * timestamp; each field is null when its key is missing.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class FavoriteStrainResponse(
    @SerializedName("strainId")
    var strainId: String? = null,
    @SerializedName("strain")
    var strain: PodResponse? = null,
    @SerializedName("clientTimestamp")
    var clientTimestamp: String? = null
)
