package com.pax.app.data.database.entity

import com.pax.app.data.model.Region
import com.pax.app.data.model.TempMeasurement
import java.util.Date

/**
 * User record
 */
data class UserRecord(
    val uuid: String,
    val token: String,
    val isAnonymous: Boolean,
    val peripheralId: String,
    val email: String?,
    @get:JvmName("isVerifiedEmail") val verifiedEmail: Boolean,
    val profileThemeId: String?,
    @get:JvmName("getPreferredTempUnit") val preferredTemperatureUnit: String?,
    val recentSearches: List<String>,
    val region: String?,
    val searchRegion: Region?,
    @get:JvmName("getLocation") val locationIsoName: String?,
    @get:JvmName("getPostalCode") val locationQuery: String?,
    val searchDisplayLocation: String?,
    val locationIsOverridden: Boolean,
    val lastSynced: Date,
    val lastUpdated: Date
) {
    /**
     * A bearer token to use as an auth header
     */
    val bearerToken: String
        get() = "Bearer $token"

    /**
     * Falls back to IMPERIAL when preferredTemperatureUnit is null or matches no TempMeasurement
     * name exactly (the match is case-sensitive).
     */
    val temperatureUnit: TempMeasurement
        get() {
            return TempMeasurement.values().firstOrNull {
                it.name == preferredTemperatureUnit
            } ?: TempMeasurement.IMPERIAL
        }

    /**
     * Null when region is null or matches no Region constant name exactly; unlike temperatureUnit
     * there is no fallback.
     */
    val regionEnum: Region?
        get() {
            return Region.values().firstOrNull {
                it.name == region
            }
        }

    /**
     * Checks if this UserRecord is the default placeholder ("-1" uuid)
     */
    val isPlaceholder: Boolean
        get() = uuid == "-1"

    /**
     * True when this UserRecord is not the placeholder and its token is not blank
     */
    val isAuthenticated: Boolean
        get() = !isPlaceholder && !token.isNullOrBlank()

    /**
     * The "-1" uuid is what makes isPlaceholder true; both dates sit at the epoch, Date(0).
     */
    companion object {
        /**
         * Creates a default user record to use as a place holder
         */
        fun createDefault() = UserRecord(
            uuid = "-1",
            token = "",
            isAnonymous = true,
            peripheralId = "",
            email = null,
            verifiedEmail = false,
            profileThemeId = null,
            preferredTemperatureUnit = TempMeasurement.IMPERIAL.name,
            recentSearches = listOf(),
            region = null,
            searchRegion = null,
            locationIsoName = null,
            locationQuery = null,
            searchDisplayLocation = null,
            locationIsOverridden = false,
            lastSynced = Date(0),
            lastUpdated = Date(0)
        )
    }
}
