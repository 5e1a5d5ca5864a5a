/*
 * Holds one experiment as Gson reads it. Variations and fixed assignments stay untyped lists, and
 * the start and end dates stay unparsed strings.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class Experiment(
    @SerializedName("variations")
    val variations: List<Any?>?,

    @SerializedName("isActive")
    val isActive: Boolean,

    @SerializedName("code")
    val code: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("startDate")
    val startDateString: String?,

    @SerializedName("endDate")
    val endDateString: String?,

    @SerializedName("fixedVariationAssignments")
    val fixedVariationAssignments: List<Any?>?,
)
