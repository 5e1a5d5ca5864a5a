package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

/** A pod the user could not find: its brand and strain name as typed. */
data class MissingPodBody(
    @SerializedName("brandName") val brandName: String,
    @SerializedName("strainName") val strainName: String,
)
