/*
 * Response listing the experiment variations assigned to the user; the list may be null.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class UserAssignedVariations(
    @SerializedName("assignedVariations")
    val assignedVariations: List<AssignedVariation>?,
)
