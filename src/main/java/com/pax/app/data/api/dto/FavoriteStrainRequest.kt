/*
 * Request body that carries only a client timestamp string under the key clientTimestamp.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class FavoriteStrainRequest(
    @SerializedName("clientTimestamp")
    val clientTimestamp: String
)
