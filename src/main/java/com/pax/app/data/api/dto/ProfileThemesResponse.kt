/*
 * Wraps the list of profile themes under results; the list itself may be null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class ProfileThemesResponse(
    @SerializedName("results")
    val results: List<ProfileTheme>?,
)
