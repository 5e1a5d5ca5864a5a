/*
 * Startup reply whose fields sit under the JSON key data. Every parameter has a default, so Kotlin
 * generates a no-argument constructor and keys missing from the JSON keep those defaults.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Represent the response model for the StartUp request
 */
data class StartUpResponse(@SerializedName("data") var wrapper: Wrapper? = null) {
    data class Wrapper(
        @SerializedName("cdnUrl")
        var cdnUrl: String? = null,
        @SerializedName("forceUpdate")
        var forceUpdate: Boolean = false,
        @SerializedName("storeUrl")
        var storeUrl: String? = null,
        @SerializedName("flags")
        var flags: MutableList<Any>? = null,
    )
}
