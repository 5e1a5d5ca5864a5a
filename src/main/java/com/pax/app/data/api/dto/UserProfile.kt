package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.Region

/**
 * Represents the user profile information
 */
data class UserProfile(
    @SerializedName("theme")
    val theme: ProfileTheme?,
    @SerializedName("preferredTemperatureUnit")
    val preferredTemperatureUnit: TemperatureUnit?,
    @SerializedName("region")
    val region: Region?,
    @SerializedName("isSubscribedToMailingList")
    val isSubscribedToMailingList: Boolean?,
)
