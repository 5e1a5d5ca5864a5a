/*
 * Review body sent for a strain, with a rating, chosen effects and free text.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.StrainEffect

/**
 * The Kotlin names differ from the JSON keys: strainEffects is sent as selectedEffects and notes
 * as text. Renaming these properties keeps the wire format.
 */
data class StrainReviewRequest(
    @SerializedName("clientTimestamp")
    val clientTimestamp: String,
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("selectedEffects")
    val strainEffects: List<StrainEffect>,
    @SerializedName("text")
    val notes: String
)
