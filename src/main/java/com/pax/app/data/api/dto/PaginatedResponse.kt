/*
 * Generic Gson page wrapper where count defaults to 0 and next, previous and results may be null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class PaginatedResponse<T>(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("next") val next: String? = null,
    @SerializedName("previous") val previous: String? = null,
    @SerializedName("results") val results: List<T>? = null,
)
