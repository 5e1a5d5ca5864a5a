/*
 * Single-field body that sends a location's isoName string.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class UpdateLocation(
    @SerializedName("isoName")
    val isoName: String
)
