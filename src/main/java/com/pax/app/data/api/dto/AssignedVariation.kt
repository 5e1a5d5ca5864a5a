/*
 * Pairs an experiment code with the variation code assigned to it; either may be absent.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class AssignedVariation(
    @SerializedName("experimentCode")
    val experimentCode: String?,

    @SerializedName("variationCode")
    val variationCode: String?,
)
