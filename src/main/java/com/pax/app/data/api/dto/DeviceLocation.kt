/*
 * Coordinate pair tagged with the sending platform: appType serializes as a ClientPlatform name,
 * and setAt defaults to null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class DeviceLocation(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("appType")
    val appType: ClientPlatform,
    @SerializedName("setAt")
    val setAt: String? = null,
)
