package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName
import com.pax.app.data.model.Region

/**
 * Used to include custom location/region data to user profile update calls
 */
data class UserProfileUpdate(
    @SerializedName("theme")
    val theme: UpdateId?,
    @SerializedName("preferredTemperatureUnit")
    val preferredTemperatureUnit: TemperatureUnit?,
    @SerializedName("region")
    val region: Region?,
    @SerializedName("isSubscribedToMailingList")
    val isSubscribedToMailingList: Boolean?,
    @SerializedName("location")
    val location: UpdateLocation?,
)
