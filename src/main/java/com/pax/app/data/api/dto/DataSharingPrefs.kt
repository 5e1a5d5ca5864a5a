/*
 * Data-sharing consent flags: shareData is required, while shareLocationData and setAt may be
 * null, and setAt defaults to null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class DataSharingPrefs(
    @SerializedName("shareData")
    val shareData: Boolean,
    @SerializedName("shareLocationData")
    val shareLocationData: Boolean?,
    @SerializedName("setAt")
    val setAt: String? = null,
)
