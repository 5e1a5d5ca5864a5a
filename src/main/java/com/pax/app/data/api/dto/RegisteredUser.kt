/*
 * Gson-mapped account record that nests device, pod, location and profile objects alongside plain
 * string lists for searches and usage history.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-arg constructor. Gson therefore leaves
 * missing lists and objects null and hasVerifiedEmail false, and callers must null-check each
 * list.
 */
data class RegisteredUser(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("peripheralId")
    var peripheralId: String? = null,
    @SerializedName("type")
    var type: UserType? = null,
    @SerializedName("devices")
    var devices: List<DeviceObj>? = null,
    @SerializedName("recentlyViewedPods")
    var recentlyViewedPods: List<PodResponse>? = null,
    @SerializedName("recentSearches")
    var recentSearches: List<String>? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("location")
    var location: LocationInfo? = null,
    @SerializedName("anonymousUsageHistory")
    var anonymousUsageHistory: List<String>? = null,
    @SerializedName("hasVerifiedEmail")
    var hasVerifiedEmail: Boolean = false,
    @SerializedName("profile")
    var profile: UserProfile? = null
)
