/*
 * Gson-mapped stored review with its rating, effects and text, plus the recommended pods and
 * whether they are similar or dissimilar strains.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.DesiredEffect
import com.pax.app.data.model.StrainEffect

/**
 * Several keys are renamed: id becomes reviewId, effects becomes desiredEffects, selectedEffects
 * becomes strainEffects and text becomes notes, matching StrainReviewRequest's keys. A missing
 * rating reads as 0.
 */
data class StrainReviewResponse(
    @SerializedName("id")
    var reviewId: String? = null,
    @SerializedName("strainId")
    var strainId: String? = null,
    @SerializedName("clientTimestamp")
    var clientTimestamp: String? = null,
    @SerializedName("rating")
    var rating: Int = 0,
    @SerializedName("effects")
    var desiredEffects: List<DesiredEffect>? = null,
    @SerializedName("selectedEffects")
    var strainEffects: List<StrainEffect>? = null,
    @SerializedName("text")
    var notes: String? = null,
    @SerializedName("recommendedPods")
    var recommendedPods: List<PodResponse>? = null,
    @SerializedName("recommendationType")
    var recommendationType: StrainRecommendationType? = null
)
