/*
 * Describes a profile theme: its id, image blob references and text color string, each possibly
 * missing.
 */
package com.pax.app.data.api.dto

import com.google.gson.annotations.SerializedName

data class ProfileTheme(
    @SerializedName("id")
    val id: String?,

    @SerializedName("images")
    val images: List<BlobReferenceResponse>?,

    @SerializedName("textColor")
    val color: String?,
)
