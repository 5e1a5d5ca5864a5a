/*
 * Gson-mapped usage summary for one strain. It holds the pod serial numbers, the earliest and
 * latest client timestamps as strings, the strain, its latest review and two flags.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so missing lists and objects stay null while isLow and wasScanned
 * read as false.
 */
data class StrainUsageResponse(
    @SerializedName("podSerialNumbers")
    var podSerialNumbers: List<String>? = null,
    @SerializedName("earliestClientTimestamp")
    var earliestClientTimestamp: String? = null,
    @SerializedName("latestClientTimestamp")
    var latestClientTimestamp: String? = null,
    @SerializedName("strain")
    var strain: PodResponse? = null,
    @SerializedName("latestReview")
    var latestReview: StrainReviewResponse? = null,
    @SerializedName("isLow")
    var isLow: Boolean = false,
    @SerializedName("wasScanned")
    var wasScanned: Boolean = false
)
